/*
 * Three operations on a ChatMessage2; resendMessage takes a resend flag in place of a notify flag.
 */
package app.nim.session.callback.service;

import model.ChatMessage2;

/**
 * 本地消息的保存与更新; notify 为 true 时通知消息状态的观察者。
 */
public interface ChatMessageService {
    void updateMessage(ChatMessage2 message, boolean notify);

    void saveMessageToLocal(ChatMessage2 message, boolean notify);

    void resendMessage(ChatMessage2 message, boolean resend);
}
