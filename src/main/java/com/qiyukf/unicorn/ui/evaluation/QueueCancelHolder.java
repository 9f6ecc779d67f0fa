/*
 * Renders a queue message with a button for leaving the queue. A tap marks the attachment clicked,
 * notifies the adapter's queue listener, and writes the message back through ChatMessageService. A
 * later bind then shows the button disabled and grey.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.queue.QueueAttachment;
import com.qiyukf.unicorn.util.RichTextUtil;
import com.qiyukf.unicorn.util.ScreenUtil;
import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;

public class QueueCancelHolder extends ConnectBaseViewHolder {

    private QueueAttachment queueContent;

    @Override
    protected void onClick(View view) {
        // Once clicked, further taps do nothing.
        if (queueContent.isClicked()) {
            return;
        }
        // Without a queue listener, the tap neither marks the attachment nor updates the message,
        // so it can be retried.
        if (getAdapter().getQueueListener() != null) {
            queueContent.setClicked(true);
            getAdapter().getQueueListener().quitQueueEvent();
            ChatMessageService service = SdkFacade.getService(ChatMessageService.class);
            service.updateMessage(message, true);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        queueContent = (QueueAttachment) message.getAttachment();
        RichTextUtil.setRichText(imageView, queueContent.getText(), ScreenUtil.dip2px(202.0F), message.getSessionId());
        button.setText(queueContent.getText());
        if (queueContent.isClicked()) {
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        } else {
            button.setEnabled(true);
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        }
        // Whatever text was set before, the label shown is always the cancel-in-queue string
        // resource.
        button.setText(context.getString(R.string.ysf_cancel_in_queue));
    }
}
