// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.BaseAttachment,
// base of the SDK's custom messages: JSON {"cmd": <AttachmentType.type>, <@JsonField fields>...}.
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.JsonBean;
import app.im.report.parser.json.annotation.JsonField;
import attachment.Attachment;
import im.sdk.core.session.model.attachment.ParsedMessage;

import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public abstract class BaseAttachment implements Attachment, ParsedMessage, JsonBean {

    /** Called once the @JsonField fields are filled from json. */
    protected void afterParse(JSONObject json) {
    }

    public String getContent() {
        return null;
    }

    public int getCmdId() {
        AttachmentType type = getClass().getAnnotation(AttachmentType.class);
        return type == null ? 0 : type.type();
    }

    protected JSONObject toJsonObject(boolean isSendMsg) {
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", getCmdId());
            for (Class<?> c = getClass(); c != BaseAttachment.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonField jsonField = field.getAnnotation(JsonField.class);
                    if (jsonField == null || (isSendMsg && Modifier.isTransient(field.getModifiers()))) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        object.put(jsonField.name(), JSONObject.wrap(value));
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return object;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject(send).toString();
    }
}
