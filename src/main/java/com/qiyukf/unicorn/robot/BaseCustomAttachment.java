/*
 * Base for custom attachments whose JSON comes from a wrapped protocol attachment. toJson forwards
 * to that wrapped attachment, so setWrappedAttachment must be called first. The content summary is
 * a fixed robot-message string.
 */
package com.qiyukf.unicorn.robot;

import attachment.AbstractAttachment;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachmentName;

/**
 * 自定义消息的基类。
 */
public abstract class BaseCustomAttachment extends AbstractAttachment {

    private BaseAttachment wrappedAttachment;

    public BaseAttachment getWrappedAttachment() {
        return wrappedAttachment;
    }

    public void setWrappedAttachment(BaseAttachment wrappedAttachment) {
        this.wrappedAttachment = wrappedAttachment;
    }

    /**
     * Takes the type name from the AttachmentName annotation on the runtime subclass; returns null
     * when that class has none.
     */
    public final String getAttachmentType() {
        String type = null;
        AttachmentName localName = getClass().getAnnotation(AttachmentName.class);
        if (localName != null) {
            type = localName.value();
        }
        return type;
    }

    @Override
    public String getContent() {
        return "机器人消息";
    }

    @Override
    public String toJson(boolean send) {
        return wrappedAttachment.toJson(send);
    }
}
