/*
 * Data holder for a session's basic fields. Target id, target type and creation time are fixed
 * once the three-argument constructor sets them. Title, avatar and description have setters. The
 * protected fields have no accessors here, so only subclasses and classes in this package read or
 * write them.
 */
package app.sdk.session.model;

import app.client.sdk.service.callback.model.CallbackItem;

import java.util.Map;

/**
 * 会话的基本字段
 */
public class SessionBase implements CallbackItem {
    private String targetId;
    private int targetType;
    private long createTime;
    private String title;
    private String avatar;
    private String description;
    protected Integer sessionType;
    /**
     * These boxed fields start as null, while the primitive times start at 0, so code can tell a
     * value that was never set from a zero.
     */
    protected Integer state;
    protected String account;
    protected String sessionId;
    protected long time;
    protected long updateTime;
    protected String serverExtension;
    protected Integer flag;
    protected String remark;
    protected String extensionJson;
    protected Map<Integer, String> extensionMap;

    /**
     * Leaves targetId null and targetType and createTime at 0; with no setters for those three,
     * they stay that way.
     */
    public SessionBase() {
    }

    public SessionBase(String targetId, int targetType, long createTime) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.createTime = createTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
