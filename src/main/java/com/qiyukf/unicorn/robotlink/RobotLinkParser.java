/*
 * Looks back through recent session history for the robot IDs carried in action links of rich
 * messages and for the text the user sent. findRobotAnswer pulls up to five older messages,
 * collects IDs from HTML or card attachments through extractRobotIds, and stops at the first
 * outgoing text. extractRobotIds reads card links directly and routes HTML and link strings
 * through extractRobotIdsFromHtml. That method parses anchors and keeps the robotid query value of
 * links on the action host.
 */
package com.qiyukf.unicorn.robotlink;

import app.im.message.MessageBuilder;
import model.ChatMessage2;
import model.QueryDirection;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.SessionType;
import app.session2.IMMessage;
import app.im.sdk.session.SessionHelper;

import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.qiyukf.unicorn.model.LinkItem;
import com.qiyukf.unicorn.model.RobotResult;
import com.qiyukf.unicorn.protocol.attach.template.card.CardAttachment;
import com.qiyukf.unicorn.protocol.attach.html.HtmlAttachment;
import com.qiyukf.unicorn.protocol.attach.text.TextAttachment;

import java.util.ArrayList;
import java.util.List;

public class RobotLinkParser {

    /**
     * 寻找离metMessage最近的一条机器人知识对应的卡片，同时返回卡片content
     *
     * @param metMessage 参照消息
     */
    public static RobotResult findRobotAnswer(ChatMessage2 metMessage, String otherAccid) {
        // An empty message stamped with the reference message's time anchors a query toward older
        // messages in the given account's session, limited to five.
        List<ChatMessage2> msgs = SessionHelper.queryHistory((IMMessage) MessageBuilder.createEmptyMessage(otherAccid, SessionType.Ysf, metMessage.getTime()), QueryDirection.QUERY_OLD, 5, true);
        // No history gives null; otherwise a result is returned even when neither IDs nor content
        // are found.
        if (msgs.size() == 0) return null;
        RobotResult result = new RobotResult();
        // Walks from the last element to the first. IDs are taken from the first HTML or card
        // message that yields any, and later ones are skipped.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            ChatMessage2 msg = msgs.get(i);
            if (msg.getAttachment() instanceof HtmlAttachment || msg.getAttachment() instanceof CardAttachment) {
                //如果满足条件，但是已经找到了robotid，则不需要再找
                if (result.getRobotIds() == null || result.getRobotIds().size() == 0) {
                    List<String> robotIds = extractRobotIds(msg);
                    result.setRobotIds(robotIds);
                }
                continue;
            } else {
                // Outgoing plain text or an outgoing text attachment ends the walk, so robot IDs
                // in messages beyond it are never read.
                if (msg.getDirection() == MsgDirection.Out && msg.getMessageType() == MessageType.text) {
                    result.setContent(msg.getContent());
                    return result;
                } else if (msg.getDirection() == MsgDirection.Out && msg.getAttachment() instanceof TextAttachment) {
                    result.setContent(((TextAttachment) msg.getAttachment()).getContent());
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 解析ysfmessage中的扩展消息，获取机器人Id
     */
    public static List<String> extractRobotIds(ChatMessage2 msg) {
        List<String> robotIds = new ArrayList<>();
        //ysf whole Message html
        if (msg.getAttachment() instanceof HtmlAttachment) {
            HtmlAttachment htmlAttachment = (HtmlAttachment) msg.getAttachment();
            List<LinkItem> links = htmlAttachment.getLinks();
            String html = htmlAttachment.getHtml();
            if (links != null) {
                for (LinkItem item : links) {
                    // Both marker substrings must be present before any parsing is tried.
                    if (!TextUtils.isEmpty(item.url) && item.url.contains("qiyu://action.qiyukf.com") && item.url.contains("transRobot")) {
                        robotIds.addAll(extractRobotIdsFromHtml(item.url));
                    }
                }
            }
            // IDs found in links and in the HTML body are appended without removing duplicates.
            if (!TextUtils.isEmpty(html) && html.contains("qiyu://action.qiyukf.com") && html.contains("transRobot")) {
                robotIds.addAll(extractRobotIdsFromHtml(html));
            }
            //ysf whole Message html compat(cardItem)
        } else if (msg.getAttachment() instanceof CardAttachment) {
            CardAttachment cardAttachment = (CardAttachment) msg.getAttachment();
            List<CardAttachment.CardItem> items = cardAttachment.getItems();
            for (CardAttachment.CardItem item : items) {
                if (item.isLink() && !TextUtils.isEmpty(item.getLink()) && item.getLink().contains("qiyu://action.qiyukf.com") && item.getLink().contains("transRobot")) {
                    Uri uri = Uri.parse(item.getLink());
                    // Card links are parsed as URIs directly. The host check ignores case, and a
                    // link without robotid adds nothing.
                    String robotid = "action.qiyukf.com".equalsIgnoreCase(uri.getHost()) ? uri.getQueryParameter("robotid") : null;
                    if (!TextUtils.isEmpty(robotid)) {
                        robotIds.add(robotid);
                    }
                }
            }
        }
        // Attachments of other types give an empty list, never null.
        return robotIds;
    }

    /**
     * 将一段html中所有的robotId解析出来
     */
    public static List<String> extractRobotIdsFromHtml(String html) {
        if (TextUtils.isEmpty(html)) return new ArrayList<>();
        List<String> robotIds = new ArrayList<>();
        // Anchors in the markup become URLSpan objects here, and the loop below reads them back.
        Spanned spanned = Html.fromHtml(html,null,null);
        SpannableStringBuilder spannableBuilder;
        if (spanned instanceof SpannableStringBuilder) {
            spannableBuilder = (SpannableStringBuilder) spanned;
        } else {
            spannableBuilder = new SpannableStringBuilder(spanned);
        }
        int len = spannableBuilder.length();
        //遍历整个字符串，查找所有包含链接的位置
        for (URLSpan urlSpan : spannableBuilder.getSpans(0, len, URLSpan.class)) {
            if (urlSpan == null || TextUtils.isEmpty(urlSpan.getURL())) {
                continue;
            }
            Uri uri = Uri.parse(urlSpan.getURL());
            if (uri == null) {
                continue;
            }
            // The host is lowercased before comparing, and only the first robotid parameter value
            // is used; for an anchor on the action host with query robotid=42, the list gains
            // "42".
            if (!TextUtils.isEmpty(uri.getHost()) && "action.qiyukf.com".equals(uri.getHost().toLowerCase())) {
                String robotid = uri.getQueryParameter("robotid");
                if (!TextUtils.isEmpty(robotid)) {
                    robotIds.add(robotid);
                }
            }
        }
        return robotIds;
    }
}
