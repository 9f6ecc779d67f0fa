/*
 * Renders a selection message whose attachment holds a list of entries, both inline through the
 * base class and, when enabled, once as a dialog. A choice from either place goes through
 * handleSelection, which rejects expired messages, marks the attachment unclickable, stores the
 * chosen label locally as a text message and sends a ReplyMessage with the item and its index.
 * State is shared through the attachment's clickable and shown flags, and it is persisted with
 * updateMessage each time a flag changes.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.Gravity;
import android.widget.TextView;

import com.qiyukf.unicorn.UnicornSdk;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.model.ReplyMessage;
import com.qiyukf.unicorn.entity.SelectionItem;
import com.qiyukf.unicorn.helper.ConfigManager;
import com.qiyukf.unicorn.message.attachment.ShopEntriesAttachment;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;
import app.im.message.MessageBuilder;
import model.ChatMessage2;
import msgenum.MsgStatus;
import msgenum.SessionType;
import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;

import java.util.ArrayList;
import java.util.List;

public class CategoryMsgViewHolder extends SelectionBaseViewHolder<SelectionItem> {

    private void showCategoryDialog(final ChatMessage2 message) {
        YSFOptions options = UnicornSdk.getOptions();
        // A style of zero or below turns the dialog off. A style of 1 centres it, and any other
        // positive value anchors it to the bottom (see the gravity choice below).
        if (options.categoryDialogStyle <= 0) {
            return;
        }

        final ShopEntriesAttachment attachment = (ShopEntriesAttachment) message.getAttachment();
        // The shown flag keeps the dialog to one appearance per message, even though every bind
        // calls this method. Once a choice has been made, the message is no longer clickable and
        // no dialog opens.
        if (!attachment.isClickable() || attachment.isShown()) {
            return;
        }

        final List<SelectionItem> list = attachment.getEntryList();
        // Labels are copied in list order, so the dialog's click index maps straight back to
        // list.get(index) in the listener.
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            SelectionItem item = list.get(i);
            array[i] = item.label;
        }

        int gravity = (options.categoryDialogStyle == 1 ? Gravity.CENTER : Gravity.BOTTOM);
        CategoryDialog dialog = new CategoryDialog(context, gravity);
        dialog.setTitle(attachment.getMessage());
        dialog.setItems(array);
        dialog.setOnClickListener(new UnicornDialog.OnClickListener() {
            @Override
            public void onClick(int index) {
                handleSelection(message, list.get(index));
            }
        });
        dialog.show();
        // The flag is set and persisted right after show, so later binds or reloads of the same
        // message return early at the shown check.
        attachment.setShown(true);
        SdkFacade.getService(ChatMessageService.class).updateMessage(message, true);
    }

    private void handleSelection(ChatMessage2 message, SelectionItem item) {
        ShopEntriesAttachment attachment = (ShopEntriesAttachment) message.getAttachment();
        long current = System.currentTimeMillis();
        // Expiry is judged by the message age in milliseconds. For example, with a valid time of
        // 600000 and a message 700000 ms old, the user gets a toast and nothing is sent, but the
        // message is still updated.
        if (current - message.getTime() > ConfigManager.getInstance().getValidTime()) {
            ToastUtil.show("消息已失效，请输入消息重新连接客服");
            SdkFacade.getService(ChatMessageService.class).updateMessage(message, true);
            return;
        }
        if (!attachment.isClickable()) {
            return;
        }
        // Clickable is cleared and saved before sending. A second tap, inline or in the dialog,
        // then returns at the check above, and getItems returns an empty list.
        attachment.setClickable(false);
        SdkFacade.getService(ChatMessageService.class).updateMessage(message, true);
        saveSelectionReply(item);

        ReplyMessage reply = new ReplyMessage(message.getSessionId());
        reply.setSelectable(true);
        reply.setItem(item);
        // A null item is sent with index 0.
        int index = 0;
        if (item != null) {
            index = item.index;
        }
        reply.setIndex(index);
        ConfigManager.getInstance().sendMessage(reply);
    }

    private void saveSelectionReply(SelectionItem item) {
        // The chosen label is saved locally as a Ysf-session text message already marked as
        // successful, so the user's pick shows in the chat.
        ChatMessage2 textMessage = MessageBuilder.createTextMessage(message.getSessionId(), SessionType.Ysf, item.label);
        textMessage.setStatus(MsgStatus.success);
        SdkFacade.getService(ChatMessageService.class).saveMessageToLocal(textMessage, true);
    }

    @Override
    protected void bindItemText(TextView tv, SelectionItem item) {
        tv.setText(item.label);
    }

    @Override
    protected void onItemSelected(SelectionItem item) {
        handleSelection(message, item);
    }

    @Override
    protected boolean isSelectable() {
        ShopEntriesAttachment attachment = (ShopEntriesAttachment) message.getAttachment();
        long current = System.currentTimeMillis();
        // This applies the same expiry and clickable rules as handleSelection, so the inline list
        // stops accepting taps exactly when a selection would be refused.
        if (current - message.getTime() > ConfigManager.getInstance().getValidTime()) {
            return false;
        }
        return attachment.isClickable();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The dialog check runs on every bind. The style setting and the attachment flags decide
        // whether anything appears.
        showCategoryDialog(message);
    }

    @Override
    protected String getTitle() {
        ShopEntriesAttachment attachment = (ShopEntriesAttachment) message.getAttachment();
        return attachment.getMessage();
    }

    @Override
    protected String getTipText() {
        return null;
    }

    @Override
    protected List<SelectionItem> getItems() {
        ShopEntriesAttachment attachment = (ShopEntriesAttachment) message.getAttachment();
        // After a selection the inline entry list is emptied.
        if (!attachment.isClickable()) {
            return new ArrayList<>();
        }
        return attachment.getEntryList();
    }
}
