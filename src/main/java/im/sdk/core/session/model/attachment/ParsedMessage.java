package im.sdk.core.session.model.attachment;

import attachment.Attachment;

/**
 * 从 JSON 解析出的客服消息体
 */
public interface ParsedMessage extends Attachment {
}
