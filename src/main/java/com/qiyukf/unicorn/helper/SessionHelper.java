/*
 * Static helpers that connect the chat UI to the messaging SDK and to session state. Sending and
 * local saving are posted to TaskExecutor and forwarded to a SessionModuleCallback that must first
 * be installed with setSessionModule; until then those calls are dropped and isAllowSendMessage
 * returns false. Other helpers read typed values out of a message's remote extension map, build
 * and send custom notifications, report the current session id with "-1" standing for none, and
 * map attachment classes to the view holders that draw them.
 */
package com.qiyukf.unicorn.helper;

import app.nim.session.callback.CallbackAware;
import app.nim.session.callback.SdkFacade;
import model.ChatMessage2;
import im.sdk.core.api.model.message.CustomNotification;
import app.im.sdk.client.message.MessageService;
import im.sdk.core.session.MessageBuilder;

import android.text.TextUtils;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.uikit.session.module.SessionModuleCallback;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderTips;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.custom.multi.MultiCardAttachment;
import com.qiyukf.unicorn.custom.multi.MultiListAttachment;
import com.qiyukf.unicorn.custom.single.SingleTemplateAttachment;
import com.qiyukf.unicorn.entity.ShopInfo;
import com.qiyukf.unicorn.log.LogUtil;
import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.notify.ActionListAttachment;
import com.qiyukf.unicorn.message.attachment.notify.CardAttachment;
import com.qiyukf.unicorn.message.attachment.FormAttachment;
import com.qiyukf.unicorn.message.attachment.notify.GroupListAttachment;
import com.qiyukf.unicorn.message.attachment.notify.InquiryAttachment;
import com.qiyukf.unicorn.message.attachment.notify.NoticeAttachment;
import com.qiyukf.unicorn.message.attachment.ReconnectAttachment;
import com.qiyukf.unicorn.message.attachment.ShopEntriesAttachment;
import com.qiyukf.unicorn.message.attachment.notify.SystemTipsAttachment;
import com.qiyukf.unicorn.message.attachment.notify.TipsAttachment;
import com.qiyukf.unicorn.message.attachment.notify.WorkSheetAttachment;
import com.qiyukf.unicorn.message.attachment.robot.card.CardActionAttachment;
import com.qiyukf.unicorn.message.attachment.robot.card.CardNoticeAttachment;
import com.qiyukf.unicorn.message.attachment.robot.card.CardTextAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.ActionTemplateAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.ActivityAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.BotListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.BubbleListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.ButtonListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.CardListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.DrawerListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.ErrorTemplateAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.FormTemplateAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.GoodsCardAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.ImageTemplateAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.LinkAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.MixedTemplateAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.OrderCardAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.OrderDetailAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.OrderListAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.OrderLogisticsAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.OrderStatusAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.SelectAttachment;
import com.qiyukf.unicorn.message.attachment.robot.template.TemplateTextAttachment;
import com.qiyukf.unicorn.message.attachment.session.EvaluationAttachment;
import com.qiyukf.unicorn.message.attachment.session.EvaluationResultAttachment;
import com.qiyukf.unicorn.message.attachment.session.SeparatorAttachment;
import com.qiyukf.unicorn.message.attachment.session.SimpleTextAttachment;
import com.qiyukf.unicorn.message.attachment.session.TextAttachment;
import com.qiyukf.unicorn.store.SessionStore;
import com.qiyukf.unicorn.ui.evaluation.robot.ActionListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.BotListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.CardViewHolder;
import com.qiyukf.unicorn.ui.evaluation.CategoryMsgViewHolder;
import com.qiyukf.unicorn.ui.evaluation.EvaluationHolder;
import com.qiyukf.unicorn.ui.evaluation.EvaluationViewHolder;
import com.qiyukf.unicorn.ui.evaluation.WorkSheetSubmitViewHolder;
import com.qiyukf.unicorn.ui.evaluation.GroupListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.InquiryViewHolder;
import com.qiyukf.unicorn.ui.evaluation.NoticeViewHolder;
import com.qiyukf.unicorn.ui.evaluation.ProductViewHolder;
import com.qiyukf.unicorn.ui.evaluation.RetryConnectViewHolder;
import com.qiyukf.unicorn.ui.evaluation.RichTextViewHolder;
import com.qiyukf.unicorn.ui.evaluation.SeparatorViewHolder;
import com.qiyukf.unicorn.ui.evaluation.WorkSheetViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.ActionTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.ActivityViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.BubbleListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.ButtonListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.CardActionViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.CardListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.DrawerListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.ErrorTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.FormTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.GoodsCardViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.ImageTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.LinkViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.MixedTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.MultiCardViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.MultiListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.OrderCardViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.OrderDetailViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.OrderListViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.OrderLogisticsViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.OrderStatusViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.SelectViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.SingleTemplateViewHolder;
import com.qiyukf.unicorn.ui.evaluation.robot.TemplateTextViewHolder;
import com.qiyukf.unicorn.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionHelper {

    /**
     * Shared by every forwarding method; it stays null until setSessionModule is called and can be
     * replaced or cleared later.
     */
    private static SessionModuleCallback sessionModule;

    /**
     * Returns the "type" entry of the remote extension, or 0 when the map or the entry is missing;
     * the stored value must be an Integer for the cast to succeed.
     */
    public static int getMessageType(ChatMessage2 ysfMessage) {
        int messageType = 0;
        if (ysfMessage.getRemoteExtension() != null && ysfMessage.getRemoteExtension().get("type") != null) {
            messageType = (Integer) ysfMessage.getRemoteExtension().get("type");
        }
        return messageType;
    }

    /**
     * Wraps the attachment in a custom notification addressed to the given session and sends it
     * through the SDK's MessageService; the returned handle lets the caller observe the send
     * result.
     */
    public static CallbackAware<Void> sendCustomNotification2(BaseAttachment attachment, String sessionId) {
        CustomNotification notification = MessageBuilder.buildCustomNotification(attachment, sessionId);

        return SdkFacade.getService(MessageService.class)
                .sendCustomNotification(notification);
    }

    /**
     * Links each attachment class to the view holder class used to render it, 43 pairs in all.
     * Several attachments share a holder: TipsAttachment and SystemTipsAttachment both use
     * MsgViewHolderTips, while TemplateTextAttachment, CardTextAttachment and CardNoticeAttachment
     * all use TemplateTextViewHolder. A new attachment type needs a line here, or the factory has
     * no holder registered for it.
     */
    public static void registerViewHolders() {
        MsgViewHolderFactory.register(TipsAttachment.class, MsgViewHolderTips.class);
        MsgViewHolderFactory.register(SeparatorAttachment.class, SeparatorViewHolder.class);
        MsgViewHolderFactory.register(EvaluationAttachment.class, EvaluationHolder.class);
        MsgViewHolderFactory.register(ActionListAttachment.class, ActionListViewHolder.class);
        MsgViewHolderFactory.register(NoticeAttachment.class, NoticeViewHolder.class);
        MsgViewHolderFactory.register(EvaluationResultAttachment.class, EvaluationViewHolder.class);
        MsgViewHolderFactory.register(ShopEntriesAttachment.class, CategoryMsgViewHolder.class);
        MsgViewHolderFactory.register(TextAttachment.class, RichTextViewHolder.class);
        MsgViewHolderFactory.register(ProductAttachment.class, ProductViewHolder.class);
        MsgViewHolderFactory.register(CardAttachment.class, CardViewHolder.class);
        MsgViewHolderFactory.register(SystemTipsAttachment.class, MsgViewHolderTips.class);
        MsgViewHolderFactory.register(ReconnectAttachment.class, RetryConnectViewHolder.class);
        MsgViewHolderFactory.register(GroupListAttachment.class, GroupListViewHolder.class);
        MsgViewHolderFactory.register(InquiryAttachment.class, InquiryViewHolder.class);
        MsgViewHolderFactory.register(BotListAttachment.class, BotListViewHolder.class);
        MsgViewHolderFactory.register(FormAttachment.class, WorkSheetSubmitViewHolder.class);
        MsgViewHolderFactory.register(ActionTemplateAttachment.class, ActionTemplateViewHolder.class);
        MsgViewHolderFactory.register(ActivityAttachment.class, ActivityViewHolder.class);
        MsgViewHolderFactory.register(LinkAttachment.class, LinkViewHolder.class);
        MsgViewHolderFactory.register(OrderListAttachment.class, OrderListViewHolder.class);
        MsgViewHolderFactory.register(OrderDetailAttachment.class, OrderDetailViewHolder.class);
        MsgViewHolderFactory.register(OrderStatusAttachment.class, OrderStatusViewHolder.class);
        MsgViewHolderFactory.register(OrderLogisticsAttachment.class, OrderLogisticsViewHolder.class);
        MsgViewHolderFactory.register(TemplateTextAttachment.class, TemplateTextViewHolder.class);
        MsgViewHolderFactory.register(GoodsCardAttachment.class, GoodsCardViewHolder.class);
        MsgViewHolderFactory.register(ButtonListAttachment.class, ButtonListViewHolder.class);
        MsgViewHolderFactory.register(SimpleTextAttachment.class, MsgViewHolderText.class);
        MsgViewHolderFactory.register(OrderCardAttachment.class, OrderCardViewHolder.class);
        MsgViewHolderFactory.register(SelectAttachment.class, SelectViewHolder.class);
        MsgViewHolderFactory.register(ErrorTemplateAttachment.class, ErrorTemplateViewHolder.class);
        MsgViewHolderFactory.register(DrawerListAttachment.class, DrawerListViewHolder.class);
        MsgViewHolderFactory.register(SingleTemplateAttachment.class, SingleTemplateViewHolder.class);
        MsgViewHolderFactory.register(FormTemplateAttachment.class, FormTemplateViewHolder.class);
        MsgViewHolderFactory.register(BubbleListAttachment.class, BubbleListViewHolder.class);
        MsgViewHolderFactory.register(CardListAttachment.class, CardListViewHolder.class);
        MsgViewHolderFactory.register(MixedTemplateAttachment.class, MixedTemplateViewHolder.class);
        MsgViewHolderFactory.register(ImageTemplateAttachment.class, ImageTemplateViewHolder.class);
        MsgViewHolderFactory.register(MultiListAttachment.class, MultiListViewHolder.class);
        MsgViewHolderFactory.register(MultiCardAttachment.class, MultiCardViewHolder.class);
        MsgViewHolderFactory.register(CardTextAttachment.class, TemplateTextViewHolder.class);
        MsgViewHolderFactory.register(CardActionAttachment.class, CardActionViewHolder.class);
        MsgViewHolderFactory.register(CardNoticeAttachment.class, TemplateTextViewHolder.class);
        MsgViewHolderFactory.register(WorkSheetAttachment.class, WorkSheetViewHolder.class);
    }

    /**
     * Runs the save on TaskExecutor and returns at once; the before and notify flags are passed to
     * the module unchanged.
     */
    public static void saveMessageToLocal(final ChatMessage2 message, final boolean before, final boolean notify) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The module is read when the task runs, not when it is queued, so a module
                // cleared in between makes the save a silent no-op.
                if (sessionModule != null) {
                    sessionModule.saveMessageToLocal(message, before, notify);
                }
            }
        });
    }

    /**
     * Installing a module enables sending and saving; passing null turns those calls back into
     * no-ops.
     */
    public static void setSessionModule(SessionModuleCallback sessionModule) {
        SessionHelper.sessionModule = sessionModule;
    }

    public static boolean isAllowSendMessage(boolean hintOnFailed) {
        // Reads the field once, so the null check and the call use the same module even if another
        // thread replaces it between them.
        SessionModuleCallback module = sessionModule;
        return module != null && module.isAllowSendMessage(hintOnFailed);
    }

    /**
     * Builds a ShopInfo from the "shop" entry of the remote extension, returning null when there
     * is no map, no entry, or an entry of another type.
     */
    public static ShopInfo getShopInfo(ChatMessage2 chatMessage2) {
        Map<String, Object> ext = chatMessage2.getRemoteExtension();
        if (ext != null) {
            try {
                if (ext.get("shop") != null) {
                    // The entry may be a HashMap or a JSONObject; a map is loaded field by field,
                    // while a JSONObject is turned into its JSON string and parsed again.
                    if (ext.get("shop") instanceof HashMap) {
                        HashMap<String, Object> shopInfo = (HashMap<String, Object>) ext.get("shop");
                        if (shopInfo != null) {
                            ShopInfo shopBean = new ShopInfo();
                            shopBean.fromMap(shopInfo);
                            return shopBean;
                        }
                    } else if (ext.get("shop") instanceof JSONObject) {
                        JSONObject shopInfo = (JSONObject) ext.get("shop");
                        if (shopInfo != null) {
                            ShopInfo shopBean = new ShopInfo();
                            shopBean.fromJson(shopInfo.toString());
                            return shopBean;
                        }
                    }
                }
            } catch (ClassCastException e) {
                LogUtil.error("SessionHelper", "getShopInfoFromExt is exception", e);
            }
        }
        return null;
    }

    /**
     * Falls back to "-1" when the store holds no id, so callers never receive null or an empty
     * string.
     */
    public static String getSessionId() {
        String sessionId = SessionStore.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return "-1";
    }

    /**
     * Posts the send to TaskExecutor and always passes false as the second argument; like
     * saveMessageToLocal, the message is dropped if no module is set when the task runs.
     */
    public static void sendMessage(final ChatMessage2 message) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sessionModule != null) {
                    sessionModule.sendMessage(message, false);
                }
            }
        });
    }

    /**
     * Treats the "-1" fallback returned by getSessionId as invalid, as well as an empty id.
     * Example: no stored id gives getSessionId() == "-1", and this method returns false.
     */
    public static boolean isSessionIdValid() {
        String sessionId = SessionStore.getSessionId();
        return !TextUtils.isEmpty(sessionId) && !TextUtils.equals(sessionId, "-1");
    }
}
