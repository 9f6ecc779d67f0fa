// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.helper.ConfigManager.
// The stand-in has no chat link: no session records exist, replies go nowhere, and the built-in
// evaluation screen and message click handling are absent (they do nothing).
package com.qiyukf.unicorn.helper;

import android.content.Context;

import com.qiyukf.unicorn.model.ReplyMessage;

import java.util.HashMap;
import java.util.Map;

import model.ChatMessage2;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /** Selection messages stay valid for one day. */
    private long validTime = 24L * 60 * 60 * 1000;
    private final Map<String, Long> sessionRecords = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public long getValidTime() {
        return validTime;
    }

    public void sendMessage(ReplyMessage reply) {
    }

    public Object getSessionRecord(String exchange) {
        return sessionRecords.get(exchange);
    }

    public long getSessionId(String exchange) {
        Long id = sessionRecords.get(exchange);
        return id == null ? 0 : id;
    }

    public EvaluationLauncher getEvaluationLauncher() {
        return new EvaluationLauncher() {
            public void openEvaluation(Context context, ChatMessage2 message) {
            }
        };
    }

    public MessageClickHandler getMessageClickHandler() {
        return new MessageClickHandler() {
            public void handleMessageClick(Context context, ChatMessage2 message) {
            }
        };
    }

    public interface EvaluationLauncher {
        void openEvaluation(Context context, ChatMessage2 message);
    }

    public interface MessageClickHandler {
        void handleMessageClick(Context context, ChatMessage2 message);
    }
}
