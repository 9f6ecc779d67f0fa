/*
 * Shows a text message's body by setting the TextAttachment's text directly on the body view.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.protocol.attach.message.TextAttachment;

public class RichTextViewHolder extends MsgViewHolderText {

    @Override
    protected void setText(TextView bodyTextView) {
        // Assumes the attachment is a TextAttachment; any other type throws ClassCastException.
        TextAttachment attachment = (TextAttachment) message.getAttachment();
        bodyTextView.setText(attachment.getText());
    }

}
