/*
 * Turns a shop entry message into display data. After the bound JSON fields are read, afterParse
 * expands the entries string into SelectionItem objects and the shop string into a ShopInfo.
 * getText lists the message and entry labels on separate lines through MoonUtil.replaceATags, and
 * getContent brackets the message. The clickable and shown flags are local state, written back
 * only when serialising for something other than sending.
 */
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;
import android.text.TextUtils;

import app.im.report.util.JsonUtils;
import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.unicorn.entity.SelectionItem;
import com.qiyukf.unicorn.entity.ShopInfo;
import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.Displayable;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachmentType(type = 90)
public class ShopEntriesAttachment extends BaseAttachment implements Displayable {

    @JsonField(name = "message")
    private String message;
    @JsonField(name = "entries")
    private String entries;
    @JsonField(name = "iconurl")
    private String iconUrl;
    @JsonField(name = "shop")
    private String shop;
    @JsonField(name = "isShown")
    private boolean shown;

    private boolean clickable;
    private List<SelectionItem> entryList;
    private ShopInfo shopInfo;

    public String getMessage() {
        return message;
    }

    @Override
    public String getContent() {
        return "[" + message + "]";
    }

    @Override
    public String getText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (entryList != null) {
            for (SelectionItem item : entryList) {
                // Each label starts on its own CRLF line, so message "Hi" with entries A and B
                // gives "Hi\r\nA\r\nB"; with an empty message the text begins with a line break.
                sb.append("\r\n");
                sb.append(item.label);
            }
        }
        return MoonUtil.replaceATags(context, sb.toString(), null).toString();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        JSONArray array = !TextUtils.isEmpty(entries)? JsonUtils.toJsonArray(entries): null;
        if (array != null) {
            // A fresh list is built on each parse. When entries is empty or not an array,
            // entryList stays null, and callers of getEntryList must handle that.
            entryList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                SelectionItem item = new SelectionItem();
                JSONObject object = JsonUtils.getJsonObject(array, i);
                // Elements that are not objects are skipped, so entryList can be shorter than the
                // array.
                if (object != null) {
                    item.type = JsonUtils.getInt(object, "type");
                    item.id = JsonUtils.getLong(object, "id");
                    // The same id counts as a goods id for type 1 and as a session id for type 2;
                    // any other type keeps only the raw id.
                    if (item.type == 1) {
                        item.setGoodsId(item.id);
                    } else if (item.type == 2) {
                        item.setSessionId(item.id);
                    }

                    item.label = JsonUtils.getString(object, "label");
                    item.entryId = JsonUtils.getLong(object, "entryid");

                    entryList.add(item);
                }

            }
        }

        if (!TextUtils.isEmpty(shop)) {
            shopInfo = new ShopInfo();
            shopInfo.parse(shop);
        }
        // JSON written by toJsonObject for storage carries clickable, so a reloaded message keeps
        // its flag, while JSON without it makes the entries clickable.
        if (jsonObject.has("clickable")) {
            clickable = JsonUtils.getBoolean(jsonObject, "clickable");
        } else {
            clickable = true;
        }
    }

    @Override
    protected JSONObject toJsonObject(boolean isSendMsg) {
        JSONObject object = super.toJsonObject(isSendMsg);
        // The local flags are added only when isSendMsg is false, so this method leaves them out
        // of the JSON built for a sent message.
        if (!isSendMsg) {
            JsonUtils.put(object, "clickable", clickable);
            JsonUtils.put(object, "isShown", shown);
        }
        return object;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setShown(boolean isShown) {
        this.shown = isShown;
    }

    public List<SelectionItem> getEntryList() {
        return entryList;
    }

    public boolean isClickable() {
        return clickable;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public boolean isShown() {
        return shown;
    }
}
