/*
 * Base for formatters that only supply summary and preview text; tip and recall text are locked to
 * null, while reply, summary and preview are left to subclasses.
 */
package app.im.message;

import model.ChatMessage2;

/**
 * 处理消息预览和摘要显示
 */
public abstract class MessageTextFormatterAdapter implements MessageTextFormatter {

    /**
     * Final, so a subclass cannot supply tip text; callers always get null.
     */
    @Override
    final public String formatTip(String originalText, ChatMessage2 messageSummary ) {
        return null;
    }

    @Override
    final public String formatRecallTip(String originalText, ChatMessage2 messageSummary) {
        return null;
    }

    public abstract CharSequence formatSummaryText(String originalText, ChatMessage2 messageSummary);

    public abstract CharSequence formatPreviewText(String originalText, ChatMessage2 messageSummary);
}
