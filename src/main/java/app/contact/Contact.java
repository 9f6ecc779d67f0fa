/*
 * Holds one contact's profile fields and fills them from two sources that share one numbering: a
 * decoded element read by field number, or a JSON object whose keys are those same numbers written
 * as strings. Field numbers 1, 3 to 10 and 13 carry data; 2, 11 and 12 are never read. Each field
 * has a plain getter and setter, and the extension text can also be read as a parsed map.
 */
package app.contact;

import app.im.core.api.user.model.ContactInfo;
import app.codec.model.ElementData;
import app.session2.ExtensionParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements ContactInfo {
    private String account;
    private String name;
    private String avatar;
    private String remark;
    private Integer type;
    private String nickname;
    private String signature;
    private String region;
    /**
     * Starts at 0 and stays 0 unless field 13 is read or a setter runs; the other fields start as
     * null.
     */
    private long updateTime = 0;
    private String extension;

    /**
     * Assigns every field from the element without checking whether it is present, unlike
     * fromJson.
     */
    public static Contact fromProto(ElementData in) {
        Contact contact = new Contact();
        contact.setAccount(in.getString(1));
        contact.setName(in.getString(3));
        contact.setAvatar(in.getString(4));
        contact.setRemark(in.getString(5));
        contact.setType(in.getInt(6));
        contact.setNickname(in.getString(7));
        contact.setSignature(in.getString(8));
        contact.setRegion(in.getString(9));
        contact.setExtension(in.getString(10));
        contact.setUpdateTime(in.getLong(13));
        return contact;
    }

    /**
     * Returns null for null input. A missing key leaves that field at its default, so a JSON with
     * only key "1" gives a contact with just an account, a null type and updateTime 0. getInt or
     * getLong throws JSONException when a present value cannot be read as a number.
     */
    public static Contact fromJson(JSONObject in) throws JSONException {
        if (in == null) {
            return null;
        }
        Contact contact = new Contact();
        // The same key variable is reassigned for each field, so each block reads only its own
        // number.
        String key = String.valueOf(1);
        if (in.has(key)) {
            contact.setAccount(in.getString(key));
        }
        key = String.valueOf(3);
        if (in.has(key)) {
            contact.setName(in.getString(key));
        }
        key = String.valueOf(4);
        if (in.has(key)) {
            contact.setAvatar(in.getString(key));
        }

        key = String.valueOf(5);
        if (in.has(key)) {
            contact.setRemark(in.getString(key));
        }

        key = String.valueOf(6);
        if (in.has(key)) {
            contact.setType(in.getInt(key));
        }

        key = String.valueOf(7);
        if (in.has(key)) {
            contact.setNickname(in.getString(key));
        }

        key = String.valueOf(8);
        if (in.has(key)) {
            contact.setSignature(in.getString(key));
        }
        key = String.valueOf(9);
        if (in.has(key)) {
            contact.setRegion(in.getString(key));
        }
        key = String.valueOf(10);
        if (in.has(key)) {
            contact.setExtension(in.getString(key));
        }
        key = String.valueOf(13);
        if (in.has(key)) {
            contact.setUpdateTime(in.getLong(key));
        }
        return contact;
    }

    /**
     * Boxed so it can be null, which happens when fromJson finds no key "6".
     */
    public Integer getType() {
        return this.type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getAccount() {
        return this.account;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    /**
     * Parses the stored string again on each call, so a later setExtension is reflected the next
     * time this is called.
     */
    public Map<String, Object> getExtensionMap() {
        return ExtensionParser.toMap(this.extension);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
