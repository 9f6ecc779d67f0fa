/*
 * Carries a single integer result bound from the result field of attachment type 11055, exposed
 * read-only through getResult.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 11055)
public class ResultAttachment extends BaseAttachment {
    @JsonField(name = "result")
    private int result;

    public int getResult() {
        return result;
    }

}
