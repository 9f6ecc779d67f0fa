/*
 * Builds a message's attachment object from its type value and attachment JSON, through one shared
 * instance.
 */
package app.session2;

import attachment.Attachment;
import attachment.AudioAttachment;
import attachment.BaseAttachment;
import attachment.ImageAttachment;
import attachment.LocationAttachment;
import attachment.VideoAttachment;
import msgenum.MessageType;

/**
 * 按消息类型解析附件 JSON
 */
public class AttachmentParser {
    private static final AttachmentParser instance = new AttachmentParser();

    public static AttachmentParser getInstance() {
        return instance;
    }

    /**
     * Types without an attachment of their own give null.
     */
    public Attachment parse(int msgType, String json) {
        // The int is first mapped to a MessageType. File messages use the generic BaseAttachment.
        // Any type without a case, text for example, falls to default.
        switch (MessageType.fromValue(msgType)) {
            case image:
                return new ImageAttachment(json);
            case audio:
                return new AudioAttachment(json);
            case video:
                return new VideoAttachment(json);
            case location:
                return new LocationAttachment(json);
            case file:
                return new BaseAttachment(json);
            default:
                return null;
        }
    }
}
