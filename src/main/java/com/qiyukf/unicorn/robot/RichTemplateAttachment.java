/*
 * Attachment of type 203 that holds a template as JSON text, plus a type string, extend-info text
 * and a transferRgType number. After parsing, non-empty extend info is turned into an ExtendInfo
 * object, and a nonzero transferRgType is copied into the template JSON. putTemplateValue rewrites
 * the template the same way, adding a boolean key.
 */
package com.qiyukf.unicorn.robot;

import org.json.JSONObject;

import android.text.TextUtils;

import app.im.report.util.JsonUtils;
import app.im.report.parser.json.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachmentType;
import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;

@AttachmentType(type = 203)
public class RichTemplateAttachment extends BaseAttachment {

    @JsonField(name = "type")
    private String type;

    @JsonField(name = "template")
    private String template;

    @JsonField(name = "extendInfo")
    private String extendInfo;

    @JsonField(name = "transferRgType")
    private int transferRgType;

    /**
     * Has no JsonField mapping, so it is built only in afterParse and stays null when extendInfo
     * is empty.
     */
    private ExtendInfo extendInfoObject;

    public String getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getTransferRgType() {
        return transferRgType;
    }

    /**
     * Parses the template, sets the key, adds the current transferRgType and serializes the result
     * back. A template that does not parse into an object is left unchanged. Unlike afterParse,
     * this path writes transferRgType even when it is 0.
     */
    public void putTemplateValue(String key, Boolean value) {
        JSONObject tmpObject = JsonUtils.toJsonObject(template);
        if (tmpObject != null) {
            JsonUtils.putBoolean(tmpObject, key, value);
            JsonUtils.putInt(tmpObject, "transferRgType", getTransferRgType());

            this.template = tmpObject.toString();
        }
    }

    @Override
    protected void afterParse(JSONObject json) {
        if (!TextUtils.isEmpty(extendInfo)) {
            extendInfoObject = new ExtendInfo();
            extendInfoObject.parseExtra(JsonUtils.toJsonObject(extendInfo));
        }

        // Example: with transferRgType 2, a template object gains the entry transferRgType: 2;
        // with 0, the template is kept exactly as received.
        if (transferRgType != 0) {
            JSONObject tmpObject = JsonUtils.toJsonObject(template);
            if (tmpObject != null) {
                JsonUtils.putInt(tmpObject, "transferRgType", getTransferRgType());
                setTemplate(tmpObject.toString());
            }
        }
    }
}
