/*
 * Attachment of type 202 that carries an action. Its type, label, params and target strings, plus
 * a template JSON object, are each mapped by JsonField to the key of the same name. Values are set
 * through setters, and only the template has a getter.
 */
package com.qiyukf.unicorn.robot;

import org.json.JSONObject;

import app.im.report.parser.json.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachmentType;

@AttachmentType(type = 202)
public class ActionMsgAttachment extends BaseAttachment {

    @JsonField(name = "type")
    private String type;

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "params")
    private String params;

    @JsonField(name = "target")
    private String target;

    /**
     * transient excludes templateObject from Java serialization; JsonField still maps it to the
     * template key.
     */
    @JsonField(name = "template")
    private transient JSONObject templateObject;

    public JSONObject getTemplateObject() {
        return templateObject;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTemplateObject(JSONObject templateObject) {
        this.templateObject = templateObject;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }
}
