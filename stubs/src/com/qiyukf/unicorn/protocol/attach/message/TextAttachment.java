// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.message.TextAttachment (rich text row).
package com.qiyukf.unicorn.protocol.attach.message;

import app.im.report.parser.json.annotation.JsonField;

import android.text.Html;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

public class TextAttachment extends BaseAttachment {
    @JsonField(name = "content")
    private String content;

    public CharSequence getText() {
        return content == null ? "" : Html.fromHtml(content);
    }
}
