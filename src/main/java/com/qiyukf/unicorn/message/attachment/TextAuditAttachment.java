/*
 * Holds a text audit outcome whose fields can be bound from JSON or set through setters.
 * getContent returns the stored content as is, except for type 1, where the content is itself JSON
 * and its inner content field is turned into one-line plain text.
 */
package com.qiyukf.unicorn.message.attachment;

import android.text.TextUtils;

import app.im.report.util.JsonUtils;
import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;
import com.qiyukf.unicorn.util.AvatarLoader;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachmentType(type = 43)
public class TextAuditAttachment extends BaseAttachment {
    @JsonField(name = "auditResult")
    private int auditResult;
    @JsonField(name = "type")
    private int type;
    @JsonField(name = "content")
    private String content;
    @JsonField(name = "trashWords")
    private transient JSONArray trashWords;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    @Override
    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // For type 1, content {"content":"a\nb"} passes "a\nb" through AvatarLoader.toPlainText
        // and then swaps each newline for a space. A missing inner field becomes an empty string
        // before that conversion.
        if (type == 1) {
            String text;
            if (TextUtils.isEmpty(content)) {
                text = null;
            } else {
                JSONObject json = JsonUtils.toJsonObject(content);
                text = JsonUtils.getString(json, "content");
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
            }
            return AvatarLoader.toPlainText(text).replace("\n", " ");
        } else {
            return content;
        }
    }

}
