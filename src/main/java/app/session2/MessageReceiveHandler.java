/*
 * Handles a received-message reply in a fixed order: decode the message from the reply's detail
 * element, save it, notify status listeners, queue it for notification, then raise a message
 * notification.
 */
package app.session2;

import a.g.a.d.response.ResponseHandler;
import app.database.MessageStore;
import app.im.sdk.client.message.MessageServiceImpl;
import app.im.sdk.codec.MessageCodec;
import app.net.message.DetailPayloadQ;
import app.notification.NotificationConfig;
import app.notification.NotificationHelper;
import app.notification.NotifyType;
import app.response.BaseHandler;

/**
 * 收到的消息 (7,2): 存入本地库, 通知观察者, 并在状态栏提醒。
 */
public class MessageReceiveHandler extends BaseHandler {
    @Override
    public void handle(ResponseHandler response) {
        // A reply that is not HTTP-OK is dropped before anything is stored or notified.
        if (!response.isHttpOk()) {
            return;
        }
        // The cast relies on the factory registering this handler only for DetailPayloadQ replies.
        IMMessage message = MessageCodec.fromElement(((DetailPayloadQ) response).getDetail());
        MessageStore.save(message);
        MessageServiceImpl.notifyStatus(message);
        NotificationConfig.addMessage(message);
        NotificationHelper.handleNotification(NotifyType.MESSAGE);
    }
}
