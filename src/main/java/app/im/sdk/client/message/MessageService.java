/*
 * Declares observer registration for message status and attachment progress, where register true
 * adds and false removes the listener, plus sending a custom notification whose result arrives
 * through a callback.
 */
package app.im.sdk.client.message;

import app.nim.session.callback.CallbackAware;
import app.nim.session.callback.EventListener;
import im.sdk.core.api.model.message.CustomNotification;
import model.ChatMessage2;
import model.SessionTimeRange;

/**
 * 消息状态与附件传输进度的观察
 */
public interface MessageService {
    void observeMsgStatus(EventListener<ChatMessage2> listener, boolean register);

    void observeAttachmentProgress(EventListener<SessionTimeRange> listener, boolean register);

    CallbackAware<Void> sendCustomNotification(CustomNotification notification);
}
