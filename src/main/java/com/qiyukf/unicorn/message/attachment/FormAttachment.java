/*
 * Parses a form message by binding the content field from JSON and then, after the base parse,
 * reading the ext string as a JSON array whose elements each become a FormItem in array order.
 * Callers read the result through getItems. Each item's key decides how its value is read: an
 * uploadFile item gives its value only as a JSON array, and any other item gives it only as a
 * string.
 */
package com.qiyukf.unicorn.message.attachment;

import android.text.TextUtils;

import app.im.report.util.JsonUtils;
import app.im.report.parser.json.JsonBean;
import app.im.report.parser.json.JsonBinder;
import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachmentType(type = 11045)
public class FormAttachment extends BaseAttachment {
    @JsonField(name = "content")
    private String content;

    /**
     * Starts empty and is only appended to, so a missing, empty or non-array ext leaves an empty
     * list rather than null.
     */
    private List<FormItem> items = new ArrayList<>();

    public List<FormItem> getItems() {
        return items;
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
        String ext=JsonUtils.getString(jsonObject,"ext");
        if(!TextUtils.isEmpty(ext)&&JsonUtils.toJsonArray(ext)!=null){
            JSONArray array = JsonUtils.toJsonArray(ext);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    FormItem item = new FormItem();
                    // Binds one array element onto a fresh item, and each index adds exactly one
                    // item, so a three-element ext array yields three items.
                    JsonBinder.bind(item, JsonUtils.getJsonObject(array, i));
                    items.add(item);
                }
            }
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    static public class FormItem implements JsonBean {
        @JsonField(name = "key")
        private String key;

        @JsonField(name = "label")
        private String label;
        @JsonField(name = "value")
        private Object value;

        public String getLabel() {
            return label;
        }

        public boolean isUploadFile() {
            return "uploadFile".equals(key);
        }

        /**
         * Gives a value only when the item is not an upload and holds a string; an uploadFile item
         * or a non-string value yields null.
         */
        public String getStringValue() {
            if (!isUploadFile() && value instanceof String) {
                return (String) value;
            }
            return null;
        }

        public JSONArray getArrayValue() {
            if (isUploadFile() && value instanceof JSONArray) {
                return (JSONArray) value;
            }
            return null;
        }

    }
}
