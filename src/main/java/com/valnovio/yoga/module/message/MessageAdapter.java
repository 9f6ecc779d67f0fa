/*
 * Turns message objects into recycler rows, keeping only system messages wrapped as
 * SystemMessageItem. addMessages appends items, setMessages replaces them, and getLastMessageId
 * exposes the last row's id as the paging cursor. Each bind lets the item pick its sub-holder
 * inside the shared MessageViewHolder and recycles the others. It also wires a click that marks
 * the message read.
 */
package com.valnovio.yoga.module.message;

import com.appbase.core.bean.message.Message;
import app.message.MessageManager;

import android.view.View;
import android.view.ViewGroup;

import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.util.AppUtil;
import com.valnovio.yoga.module.message.system.SystemMessageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageAdapter extends ItemAdapter<MessageViewHolder> {


    boolean unreadEnabled;
    List<MessageItem> items = new ArrayList<MessageItem>();
    MessageAdapter.MessageAdapterListener listener;

    public MessageAdapter() {

    }

    public void addMessages(Collection<Message> messages) {
        // A null collection leaves the list unchanged, which after setMessages means an empty
        // list.
        if (messages != null) {
            List<MessageItem> is = new ArrayList<MessageItem>();
            for (Message message : messages) {
                // only system messages (type 7) are listed
                if (message.getType() == 7) is.add(new SystemMessageItem(message));
            }
            this.items.addAll(is);
        }
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public MessageItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final MessageItem item = this.getItem(position);

        final MessageViewHolder.BaseItemViewHolder itemHolder = item.getHolder(holder);
        // The other sub-holders in the same row are reset, so a recycled row does not keep images
        // from an earlier bind.
        holder.recycleOthers(itemHolder);

        item.updateUi(itemHolder);
        // The badge shows only when unread display is enabled and the manager still reports the
        // message unread.
        itemHolder.unreadBadge.setVisibility(this.unreadEnabled && MessageManager.getInstance().isUnread(item.getMessage())?View.VISIBLE:View.GONE);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The message is marked read before it is opened, so it stays read even if
                // bindHolder throws; the badge is hidden only when opening succeeds.
                MessageManager.getInstance().markRead(item.getMessage().getId());
                try {
                    item.bindHolder(AppUtil.toHost(v.getContext()));
                    itemHolder.unreadBadge.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
        itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes long presses so they do nothing.
                return true;
            }
        });
    }

    public void setListener(MessageAdapter.MessageAdapterListener listener) {
        this.listener = listener;
    }

    public void setUnreadEnabled(boolean unreadEnabled) {
        this.unreadEnabled = unreadEnabled;
    }

    public long getLastMessageId() {
        // Returns 0 for an empty list, for example before the first page arrives.
        long id = 0L;
        if (this.items.size() > 0) {
            id = this.items.get(this.items.size() - 1).getMessage().getId();
        }

        return id;
    }

    public void setMessages(Collection<Message> messages) {
        this.items.clear();
        this.addMessages(messages);
    }

    public interface MessageAdapterListener {

    }
}
