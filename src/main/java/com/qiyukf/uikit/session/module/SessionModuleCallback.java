package com.qiyukf.uikit.session.module;

import model.ChatMessage2;

/**
 * 会话模块UI提供的回调接口
 */

public interface SessionModuleCallback {

    /**
     * 提是否允许发送消息，不允许时直接返回false，允许时操作并返回true
     *
     * @param hint 是否需要提示
     */
    boolean isAllowSendMessage(boolean hint);

    /**
     * 发送消息
     *
     * @param message      待发送消息
     * @param appendToList 是否将消息添加到消息列表中
     */
    boolean sendMessage(ChatMessage2 message, boolean appendToList);

    /**
     * 保存消息到db/List等
     *
     * @param message     待保存消息
     * @param changeDir   是否改成Out方向
     * @param needSending 是否当做正在发送中的消息
     */
    void saveMessageToLocal(ChatMessage2 message, boolean changeDir, boolean needSending);

    /**
     * 输入面板收起
     *
     */
    void shouldCollapseInputPanel();

    /**
     * 是否回复消息、图片放大处理
     */
    boolean isLongClickEnabled();
}
