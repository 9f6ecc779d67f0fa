// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.queue.QueueAttachment (waiting-queue row).
package com.qiyukf.unicorn.message.attachment.queue;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class QueueAttachment extends BaseAttachment {
    @JsonField(name = "message")
    private String text;
    private boolean clicked;

    public boolean isClicked() { return clicked; }
    public void setClicked(boolean clicked) { this.clicked = clicked; }
    public String getText() { return text; }
}
