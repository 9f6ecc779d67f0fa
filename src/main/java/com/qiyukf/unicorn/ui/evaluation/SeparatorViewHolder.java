/*
 * Draws a centred separator row in the message list, without an avatar, using its own layout. Its
 * text view is looked up once at inflation and then filled on each bind.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.widget.TextView;

import attachment.Attachment;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.message.SeparatorAttachment;

public class SeparatorViewHolder extends MsgViewHolderBase {

    private TextView separatorText;

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_separator;
    }

    @Override
    protected void inflateContentView() {
        separatorText = (TextView) findViewById(R.id.ysf_message_item_separator_text);
    }

    @Override
    protected void bindContentView() {
        Attachment attachment = message.getAttachment();
        // Only a SeparatorAttachment sets the text; any other attachment leaves the view's current
        // text as it is.
        if (attachment instanceof SeparatorAttachment) {
            separatorText.setText(((SeparatorAttachment) attachment).getContent());
        }
    }
}
