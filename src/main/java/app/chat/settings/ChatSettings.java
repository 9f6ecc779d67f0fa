/*
 * Mutable model of one chat's settings, exposed through IdentifiableItem by its chat id and an int
 * code. Most setters take a raw int and convert it to an enum from the team constants through that
 * enum's fromValue. Two groups of fields are derived rather than set directly. applyFlags decodes
 * a ChatFlags value into the muted and manager states and the notify level. setPermissionLevel
 * also decides the collapsed state.
 */
package app.chat.settings;

import app.chat.flags.ChatFlags;
import app.nim.session.model.IdentifiableItem;
import app.chat.core.api.team.constant.AgreeMode;
import app.chat.core.api.team.constant.InviteMode;
import app.chat.core.api.team.constant.JoinType;
import app.chat.core.api.team.constant.MuteMode;
import app.chat.core.api.team.constant.NotifyState;
import app.chat.core.api.team.constant.TeamMode;
import app.chat.core.api.team.constant.TeamType;
import app.chat.core.api.team.constant.VerifyType;

/**
 * ChatSettings - 会话设置模型
 */
public class ChatSettings implements IdentifiableItem {
    /**
     * Written only by applyFlags, which keeps it consistent with notifyLevel.
     */
    private boolean manager;
    /**
     * 消息通知级别 (All / Manager / Mute)
     */
    private NotifyState notifyLevel;
    private String chatId;
    private String title;
    private String description;
    private TeamType visibility;
    private String avatarUrl;
    private int memberCount;
    private String ownerName;
    private String inviteCode;
    private String tag;
    private JoinType joinMode;
    private int maxMembers;
    private long lastActiveTime;
    private int messageCount;
    private int unreadCount;
    private long lastReadTime;
    private long muteUntil;
    private String draftText;
    private String lastMessage;
    private long updatedTime;
    /**
     * Written only by applyFlags and has no setter; it is independent of muteUntil.
     */
    private boolean muted;
    private InviteMode pushMode;
    private VerifyType syncMode;
    private TeamMode sortOrder;
    private AgreeMode categoryType;
    private MuteMode permissionLevel;
    /**
     * Written only through setPermissionLevel, so it always follows the last permission level set.
     */
    private boolean collapsed;

    /**
     * 根据标志位设置免打扰、管理员状态以及对应的通知级别。
     */
    public static void applyFlags(ChatSettings entity, long flags) {
        // Muted is checked first, so it wins over manager: flags 3 (both bits) gives Mute, flags 2
        // gives Manager, and flags 0 or any value without bits 0 and 1 gives All.
        entity.muted = ChatFlags.isMuted(flags);
        entity.manager = ChatFlags.isManager(flags);
        // setNotifyLevel can later overwrite this level without changing muted or manager, so the
        // three can drift apart if it is called on its own.
        entity.setNotifyLevel(entity.muted ? NotifyState.Mute : (entity.manager ? NotifyState.Manager : NotifyState.All));
    }

    private void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = AgreeMode.fromValue(categoryType);
    }

    /**
     * The collapse test compares the raw int argument with MuteNormal's numeric value, not the
     * converted enum. Any level at or above that value collapses the chat, and any lower one
     * expands it.
     */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = MuteMode.fromValue(permissionLevel);
        // 级别不低于 MuteNormal 时置为折叠
        this.setCollapsed(permissionLevel >= MuteMode.MuteNormal.getValue());
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setVisibility(int visibility) {
        this.visibility = TeamType.fromValue(visibility);
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * The item code reported to callers is the member count, so setMemberCount changes what
     * getCode returns.
     */
    @Override
    public int getCode() {
        return memberCount;
    }

    public void setNotifyLevel(NotifyState notifyLevel) {
        this.notifyLevel = notifyLevel;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Identity comes from chatId, which stays null until setChatId is called.
     */
    @Override
    public String getId() {
        return chatId;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setMuteUntil(long muteUntil) {
        this.muteUntil = muteUntil;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = JoinType.fromValue(joinMode);
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = InviteMode.fromValue(pushMode);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public NotifyState getNotifyLevel() {
        return notifyLevel;
    }

    public void setSyncMode(int syncMode) {
        this.syncMode = VerifyType.fromValue(syncMode);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = TeamMode.fromValue(sortOrder);
    }
}
