/*
 * Holds an audit outcome for a message, binding the result, client message id, session and flagged
 * words from JSON. isValid needs a positive session and a non-empty id derived in afterParse.
 */
package com.qiyukf.unicorn.message.attachment;

import android.text.TextUtils;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachmentType(type = 42)
public class MsgAuditAttachment extends BaseAttachment {
    @JsonField(name = "auditResult")
    private int auditResult;
    @JsonField(name = "msgIdClient")
    private String msgIdClient;
    @JsonField(name = "sessionId")
    private long sessionId;
    @JsonField(name = "trashWords")
    private transient JSONArray trashWords;

    private String msgId;

    public boolean isValid() {
        return sessionId > 0 && !TextUtils.isEmpty(msgId);
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        try {
            // Keeps the text after the first '#', so "abc#123" gives "123". With no '#', indexOf
            // returns -1 and the whole string is kept; a null msgIdClient is swallowed, leaving
            // msgId null and isValid false.
            msgId = msgIdClient.substring(msgIdClient.indexOf('#') + 1);
        } catch (Exception ignore) {
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public JSONArray getTrashWords() {
        return trashWords;
    }

    public int getAuditResult() {
        return auditResult;
    }

}
