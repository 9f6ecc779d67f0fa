package app.im.message;

import model.ChatMessage2;

/**
 *  消息展示内容的格式化工具
 */
public interface MessageTextFormatter {

    /**
     * 格式化showText-消息
     * @param originalText  原文
     * @param messageSummary 消息摘要
     */
    String formatTip(String originalText, ChatMessage2 messageSummary);

    /**
     * 格式化replyText-消息
     */
    String formatReplyTip(String originalText, ChatMessage2 messageSummary);

    /**
     * 格式化recallText-消息
     */
    String formatRecallTip(String originalText, ChatMessage2 messageSummary);
}
