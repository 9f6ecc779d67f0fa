/*
 * Hands a received message to the ChatMessageService looked up through SdkFacade, passing true as
 * the second argument of saveMessageToLocal.
 */
package im.sdk.core.session;

import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;
import model.ChatMessage2;

/**
 * 收到的客服消息入库，并通知消息的观察者
 */
public class MessageDispatcher {

    public static void dispatch(ChatMessage2 message) {
        SdkFacade.getService(ChatMessageService.class).saveMessageToLocal(message, true);
    }
}
