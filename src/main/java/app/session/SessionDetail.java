/*
 * Session detail model decoded from a tagged element or copied from a base session. readFrom sets
 * only the fields whose tags are present and leaves the rest untouched. When tag 14 carries
 * extension JSON, readFrom parses that text into an integer-keyed map right away.
 */
package app.session;

import app.codec.model.ElementData;
import app.sdk.session.model.SessionBase;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionDetail extends SessionBase {

    /**
     * Copies the target id, type, create time, title, avatar and description; the fields that
     * readFrom fills are not copied.
     */
    public SessionDetail(SessionBase base) {
        super(base.getTargetId(), base.getTargetType(), base.getCreateTime());
        super.setTitle(base.getTitle());
        super.setAvatar(base.getAvatar());
        super.setDescription(base.getDescription());
    }

    public SessionDetail(ElementData elementData) {
        readFrom(elementData);
    }

    // The extension JSON maps numeric keys to string values
    private void parseExtensionMap() {
        if (this.extensionJson == null) {
            // Without JSON, any earlier map is kept.
            return;
        }
        // A fresh map replaces any earlier one, so keys from a previous JSON do not linger; on a
        // JSON error, the entries put before the failure remain.
        this.extensionMap = new HashMap<>();
        try {
            JSONObject tmpJsonMap = new JSONObject(this.extensionJson);
            Iterator<String> keys = tmpJsonMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = tmpJsonMap.getString(key);
                if (value == null) {
                    continue;
                }

                // The key text becomes the integer key, e.g. {"1":"a","7":"b"} gives {1="a",
                // 7="b"}.
                Integer tKey = Integer.valueOf(key);
                this.extensionMap.put(tKey, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void readFrom(ElementData elementData) {
        if (elementData.has(1)) {
            this.sessionType = elementData.getInteger(1);
        }
        if (elementData.has(2)) {
            this.state = elementData.getInteger(2);
        }
        if (elementData.has(3)) {
            this.account = elementData.getString(3);
        }
        if (elementData.has(4)) {
            this.sessionId = elementData.getString(4);
        }
        if (elementData.has(5)) {
            this.time = elementData.getLong(5);
        }
        if (elementData.has(10)) {
            this.updateTime = elementData.getLong(10);
        }
        if (elementData.has(103)) {
            this.serverExtension = elementData.getString(103);
        }
        if (elementData.has(12)) {
            this.flag = elementData.getInteger(12);
        }
        if (elementData.has(13)) {
            this.remark = elementData.getString(13);
        }
        if (elementData.has(14)) {
            this.extensionJson = elementData.getString(14);
            parseExtensionMap();
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
