/*
 * Carries one integer result bound from the result field of attachment type 41, read back
 * unchanged through getResult.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 41)
public class StatusAttachment extends BaseAttachment {
    @JsonField(name = "result")
    private int result;

    public int getResult() {
        return result;
    }

}
