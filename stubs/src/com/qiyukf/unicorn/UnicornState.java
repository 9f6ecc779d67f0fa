// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.UnicornState (evaluation message handler of the host; none is set in the stand-in).
package com.qiyukf.unicorn;

import model.ChatMessage2;

public class UnicornState {
    private static final UnicornState INSTANCE = new UnicornState();
    private EvaluationMessageHandler evaluationMessageHandler;

    public static UnicornState getInstance() {
        return INSTANCE;
    }

    public EvaluationMessageHandler getEvaluationMessageHandler() {
        return evaluationMessageHandler;
    }

    public interface EvaluationMessageHandler {
        void onEvaluationMessageClick(ChatMessage2 message);
    }
}
