/*
 * Chat message list adapter that tracks three kinds of per-message state: which messages open a
 * new time group (kept as selected ids), progress values, and listeners the item views use.
 * addMessages marks the first message, and any message at least five minutes after the last marked
 * one. removeMessage deletes an item and hands its mark to a neighbour. onRefreshView also lets a
 * custom handler consume a message, after which the message is stored as read.
 */
package com.qiyukf.uikit.session.module.list;

import app.nim.session.callback.RequestCallback;
import msgenum.MsgStatus;
import model.ChatMessage2;
import app.session2.IMMessage;
import im.sdk.core.session.MessageHelper;

import android.content.Context;
import android.view.View;

import com.qiyukf.uikit.common.adapter.BaseListAdapter;
import com.qiyukf.uikit.common.adapter.ListAdapterListener;
import com.qiyukf.uikit.session.helper.SendImageHelper;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.protocol.attach.option.action.ActionEvent;
import com.qiyukf.unicorn.protocol.attach.session.form.InfoForm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListAdapter extends BaseListAdapter<ChatMessage2> {

    /**
     * Latest message that received a time marker; addMessages continues from it and removeItemAt
     * repairs it when that message is removed.
     */
    private ChatMessage2 lastMessage;

    /**
     * Ids of messages that show a time marker.
     */
    private Set<String> selectedMessageIds = new HashSet<>();

    /**
     * Progress values keyed by message id; getProgress reads an unknown id as 0.
     */
    private Map<String, Float> progressMap = new HashMap<>();

    // 长按消息时顶部区域事件监听器
    private ActionListener actionListener;
    private QueueEventListener queueListener;
    private InteractionHandler interactionHandler;

    public MessageListAdapter(Context context, final List<ChatMessage2> items, ListAdapterListener listener) {
        super(context, items, listener);
    }

    /**
     * 解析时间
     */
    public void addMessages(List<ChatMessage2> messages, boolean firstLoad, boolean fromSendAction) {
        // On first load the chain restarts, so the first non-notification message is always
        // marked. Otherwise comparison continues from lastMessage. Example: previous at 10:00,
        // batch at 10:03 and 10:06. The 10:03 message is 3 minutes later and is not marked; the
        // 10:06 message is 6 minutes after 10:00, so it is marked and becomes previous.
        ChatMessage2 previous = firstLoad ? null : lastMessage;
        for (ChatMessage2 msg : messages) {
            if (isTimeMarkerNeeded(msg, previous)) {
                previous = msg;
            }
        }
        // lastMessage only advances for batches that come from sending; other batches leave it
        // unchanged.
        if (fromSendAction) {
            lastMessage = previous;
        }
    }

    /**
     * Notification messages never get a marker. Others get one when there is no previous marked
     * message, or when the gap is at least 300000 ms. The result is written back to the selected
     * set, so checking a message again can clear its earlier mark.
     */
    private boolean isTimeMarkerNeeded(ChatMessage2 current, ChatMessage2 previous) {
        boolean need = !isNotificationMessage(current);
        if (need) {
            if (previous == null) {
                need = true;
            } else {
                long lastTime = previous.getTime();
                // 两条消息间隔大于5分钟
                long mSecond = 1000L * 60 * 5;
                need = current.getTime() - lastTime >= mSecond;
            }
        }
        markSelected(current, need);
        return need;
    }

    private boolean isNotificationMessage(ChatMessage2 message) {
        switch (message.getMessageType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs after the item has already been removed from the list, so index now points at the
     * message that followed it. If the removed message had a marker, the marker moves to that
     * follower, or to the new last item when the removed one was last. Example: 5 items, remove
     * index 4; the count becomes 4, index equals count, so item 3 gets the mark.
     */
    private void removeItemAt(ChatMessage2 removedMessage, int index) {
        if (isSelected(removedMessage)) {
            markSelected(removedMessage, false);
            int count = getCount();
            if (count > 0) {
                int selectIndex = index == count ? index - 1 : index;
                ChatMessage2 selectItem = getItem(selectIndex);
                // A notification neighbour cannot hold a marker. lastMessage then falls back to
                // the latest item still marked, scanning from the end, or to null if none is
                // marked.
                if (!isNotificationMessage(selectItem)) {
                    markSelected(selectItem, true);
                    if (lastMessage == null || lastMessage.isSameMessage(removedMessage)) {
                        lastMessage = selectItem;
                    }
                } else {
                    markSelected(selectItem, false);
                    if (lastMessage != null && lastMessage.isSameMessage(removedMessage)) {
                        lastMessage = null;
                        for (index = getCount() - 1; index >= 0; index--) {
                            selectItem = getItem(index);
                            if (isSelected(selectItem)) {
                                lastMessage = selectItem;
                                break;
                            }
                        }
                    }
                }
            } else {
                // The list is now empty, so no message can anchor the time chain.
                lastMessage = null;
            }
        }
    }

    private void markSelected(ChatMessage2 message, boolean selected) {
        if (selected) {
            selectedMessageIds.add(message.getMessageId());
        } else {
            selectedMessageIds.remove(message.getMessageId());
        }
    }

    public void putProgress(ChatMessage2 message, float progress) {
        progressMap.put(message.getMessageId(), progress);
    }

    /**
     * Matches by isSameMessage rather than equals. With no match, index ends past the last item
     * and nothing changes.
     */
    public void removeMessage(ChatMessage2 message) {
        if (message == null) {
            return;
        }
        int index = 0;
        for (ChatMessage2 item : getItems()) {
            if (item.isSameMessage(message)) {
                break;
            }
            ++index;
        }
        if (index < getCount()) {
            getItems().remove(index);
            // removeItemAt must run after the list removal because it indexes the shortened list.
            removeItemAt(message, index);
            notifyDataSetChanged();
        }
    }

    public float getProgress(ChatMessage2 message) {
        Float value = progressMap.get(message.getMessageId());
        return value == null ? 0 : value;
    }

    public void setQueueListener(QueueEventListener queueListener) {
        this.queueListener = queueListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public QueueEventListener getQueueListener() {
        return queueListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public InteractionHandler getInteractionHandler() {
        return interactionHandler;
    }

    public boolean isSelected(ChatMessage2 message) {
        return selectedMessageIds.contains(message.getMessageId());
    }

    /**
     * After the base refresh, a handler registered for this message type receives the message
     * along with whether it is already read. If the handler returns true and the message was
     * unread, it is set to read and saved; saving casts the item to IMMessage.
     */
    @Override
    protected void onRefreshView(int position) {
        super.onRefreshView(position);
        ChatMessage2 item = getItem(position);
        UnicornMessageHandler unicornMessageHandler = MsgViewHolderFactory.getMsgHandlerByType(item);
        if (unicornMessageHandler != null) {
            boolean readMessage = item.getMsgStatus() == MsgStatus.read;
            if (unicornMessageHandler.onMessage(context, item, readMessage)) {
                if (!readMessage) {
                    item.setMsgStatus(MsgStatus.read);
                    MessageHelper.saveMessage((IMMessage) item);
                }
            }
        }
    }

    public interface ActionListener {

        /**
         * 重发消息
         *
         * @param message 消息
         */
        void resendMessage(ChatMessage2 message);

        /**
         * 是否可以发言
         */
        boolean isAllowed();

        /**
         * 点击列表顶部按钮回调
         *
         * @param event 按钮类型
         * @param label 按钮文字
         */
        void dispatchAction(ActionEvent event, String label, RequestCallback<String> callback);

        /**
         * 发送图片消息
         *
         * @param callback 动作回调
         */
        void sendImage(SendImageHelper.Callback callback);

        /**
         * 滚动到列表底部
         */
        void onScrollToBottom();

        /**
         * 队列发生变化
         */
        void onQueueChanged();

        /**
         * 消息被移除
         */
        void onMessageRemoved(ChatMessage2 message);

        /**
         * Receives the anchor view, the long-pressed item view and that item's message; the
         * boolean goes back to the long-click caller.
         */
        boolean onItemLongClick(View footAnchorView, View longItemView, ChatMessage2 data);
    }

    public interface QueueEventListener {

        /**
         * 退出排队
         */
        void quitQueueEvent();

        /**
         * 重新排队
         */
        void reRequestEvent();
    }

    public interface InteractionHandler {

        /**
         * 提交表单前
         */
        void beforeSubmit();

        /**
         * 提交信息表单
         */
        void submitInfoForm(InfoForm form, String exchange, RequestCallback callback);
    }
}
