/*
 * Shows a reconnect prompt with an avatar and a retry button. Tapping the button asks the
 * adapter's queue listener to request service again, marks the attachment as retrying and resends
 * the message. Binding then greys out and disables the button while the retrying flag is set.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;

import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.ReconnectAttachment;
import com.qiyukf.unicorn.util.AvatarLoader;
import com.qiyukf.unicorn.util.ScreenUtil;

public class RetryConnectViewHolder extends ConnectBaseViewHolder {

    private ReconnectAttachment reconnectMessage;

    @Override
    protected void onClick(View v) {
        // 重新建立连接
        if (getAdapter().getQueueListener() != null) {
            getAdapter().getQueueListener().reRequestEvent();

            // The flag is set on the attachment before the message is resent, so the resent
            // message carries it, and bindContentView reads it to disable the button.
            reconnectMessage.setRetrying(true);
            SdkFacade.getService(ChatMessageService.class).resendMessage(message, true);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        reconnectMessage = (ReconnectAttachment) message.getAttachment();
        AvatarLoader.load(avatarView, reconnectMessage.getAvatarUrl(), ScreenUtil.dp(202), message.getSessionId());
        // Both branches set the enabled state and the colour, so a recycled holder never keeps the
        // previous message's button state.
        if (reconnectMessage.isRetrying()) {
            retryButton.setEnabled(false);
            retryButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        } else {
            retryButton.setEnabled(true);
            retryButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        }
        retryButton.setText(R.string.ysf_retry_connect);
    }
}
