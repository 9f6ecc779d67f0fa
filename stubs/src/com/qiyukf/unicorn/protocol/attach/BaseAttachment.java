// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.BaseAttachment, the SDK's second base
// of custom messages; same role as message.attachment.BaseAttachment, whose JSON form it shares.
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.unicorn.protocol.attach.annotation.AttachmentType;

public abstract class BaseAttachment extends com.qiyukf.unicorn.message.attachment.BaseAttachment {
    @Override
    public int getCmdId() {
        AttachmentType type = getClass().getAnnotation(AttachmentType.class);
        return type == null ? 0 : type.type();
    }
}
