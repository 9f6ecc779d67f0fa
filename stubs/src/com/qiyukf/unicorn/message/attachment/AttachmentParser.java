// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.AttachmentParser:
// reads {"cmd": type, ...} into the attachment class registered for that type (the tree's attachments).
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.JsonBinder;
import im.sdk.core.session.model.attachment.ParsedMessage;

import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import android.util.SparseArray;

import org.json.JSONObject;

public class AttachmentParser {
    private static final AttachmentParser INSTANCE = new AttachmentParser();
    private final SparseArray<Class<? extends BaseAttachment>> types = new SparseArray<>();

    private AttachmentParser() {
        register(StatusAttachment.class, MsgAuditAttachment.class, TextAuditAttachment.class, SendingRateAttachment.class,
                ShopEntriesAttachment.class, PlaceholderAttachment.class, SplitMessageAttachment.class,
                AccessTokenAttachment.class, FormAttachment.class, ResultAttachment.class, ListAttachment.class);
    }

    @SafeVarargs
    private final void register(Class<? extends BaseAttachment>... classes) {
        for (Class<? extends BaseAttachment> c : classes) {
            types.put(c.getAnnotation(AttachmentType.class).type(), c);
        }
    }

    public static AttachmentParser getInstance() {
        return INSTANCE;
    }

    /** @return null when json is not an object or its cmd has no registered attachment */
    public ParsedMessage parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Class<? extends BaseAttachment> c = types.get(object.optInt("cmd", -1));
            if (c == null) {
                return null;
            }
            BaseAttachment attachment = c.newInstance();
            JsonBinder.bind(attachment, object);
            attachment.afterParse(object);
            return attachment;
        } catch (Exception e) {
            return null;
        }
    }
}
