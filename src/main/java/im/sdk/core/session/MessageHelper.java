/*
 * Passes a message to the ChatMessageService from SdkFacade through updateMessage, with true as
 * its second argument.
 */
package im.sdk.core.session;

import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;
import app.session2.IMMessage;

/**
 * 本地消息的保存
 */
public class MessageHelper {

    public static void saveMessage(IMMessage message) {
        SdkFacade.getService(ChatMessageService.class).updateMessage(message, true);
    }
}
