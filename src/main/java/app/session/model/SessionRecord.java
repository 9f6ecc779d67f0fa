/*
 * Holds one session's account, type, status, flag byte, last message, timestamps, tag and
 * extension JSON. A record is built either with defaults or from a decoded element keyed by
 * numeric tags. The extension map is parsed again each time the JSON is set through
 * setExtensionJson, so the two stay in step only while the field is changed through that setter.
 */
package app.session.model;

import app.codec.model.ElementData;
import app.sdk.record.model.SessionFlags;
import app.sdk.record.contract.ExtensionHolder;
import app.session2.ExtensionParser;

import java.util.Map;

public class SessionRecord implements ExtensionHolder {

    private String account;

    private Integer type;

    private Integer status;

    /**
     * Stored as a boxed byte and left null by the no-argument constructor, so getFlagsEnum throws
     * NullPointerException until setFlags gives it a value.
     */
    private Byte flags;

    private String lastMessage;

    private Long timestamp;

    private String extensionJson;

    private Long createTime;

    private Long updateTime;

    private String tag;

    /**
     * Derived from extensionJson by ExtensionParser and has no setter of its own.
     */
    private Map<String, Object> extension;

    /**
     * Starts a record for an account with type 1, status 1 and flag byte 0; the message,
     * timestamps, tag and extension JSON stay null.
     */
    public static final SessionRecord createDefault(String account) {
        SessionRecord record = new SessionRecord();
        record.setAccount(account);
        record.setType(1);
        record.setStatus(1);
        record.setFlags((byte) 0);
        return record;
    }

    public static final SessionRecord fromProto(ElementData elementData) {
        // Unlike the session readers, every tag is read without checking whether it is present.
        SessionRecord record = new SessionRecord();
        // field 4: account
        String account = elementData.getString(4);
        record.setAccount(account);

        // field 5: type
        int type = elementData.getInteger(5);
        record.setType(type);

        // field 6: status
        int status = elementData.getInteger(6);
        record.setStatus(status);

        // field 7: flags
        int flags = elementData.getInteger(7);
        // Narrowing keeps only the low eight bits: 200 becomes -56 and 300 becomes 44.
        record.setFlags((byte) flags);

        // field 8: lastMessage
        String lastMessage = elementData.getString(8);
        record.setLastMessage(lastMessage);

        // field 9: timestamp
        long timestamp = elementData.getLong(9);
        record.setTimestamp(timestamp);

        // field 10: extensionJson
        String extensionJson = elementData.getString(10);
        // Going through the setter also fills the parsed extension map.
        record.setExtensionJson(extensionJson);

        // field 11: createTime
        long createTime = elementData.getLong(11);
        record.setCreateTime(createTime);

        // field 12: updateTime
        long updateTime = elementData.getLong(12);
        record.setUpdateTime(updateTime);

        // field 13: tag
        String tag = elementData.getString(13);
        record.setTag(tag);

        return record;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public SessionFlags getFlagsEnum() {
        return SessionFlags.fromByte(flags.byteValue());
    }

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
        // Parses again on every call, so the map always matches the JSON just set, including
        // whatever ExtensionParser yields for null.
        this.extension = ExtensionParser.toMap(extensionJson);
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
