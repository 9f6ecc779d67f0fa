// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.text.TextAttachment (a text answer).
package com.qiyukf.unicorn.protocol.attach.text;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

public class TextAttachment extends BaseAttachment {
    @JsonField(name = "content")
    private String content;

    @Override
    public String getContent() {
        return content;
    }
}
