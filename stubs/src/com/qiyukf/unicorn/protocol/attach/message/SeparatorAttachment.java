// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.message.SeparatorAttachment (separator line of text).
package com.qiyukf.unicorn.protocol.attach.message;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

public class SeparatorAttachment extends BaseAttachment {
    @JsonField(name = "content")
    private String content;

    @Override
    public String getContent() {
        return content;
    }
}
