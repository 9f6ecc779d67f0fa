/*
 * Declares attachment download for a message, as the full file or the thumbnail, returning an
 * abortable handle.
 */
package app.im.sdk.client.message;

import app.nim.session.callback.AbortableCallback;
import model.ChatMessage2;

/**
 * 附件下载
 */
public interface AttachmentService {
    AbortableCallback<Void> downloadAttachment(ChatMessage2 message, boolean thumb);
}
