package app.chat.settings;

import app.nim.session.model.TitledItem;
import app.chat.core.api.team.constant.MemberRole;

/**
 * Mutable summary record exposed as a TitledItem. Its setters store strings and times as given and
 * turn ints into a MemberRole and a boolean.
 */
public class ChatSummary implements TitledItem {
    private String displayName;
    private String iconUrl;
    private MemberRole kind;
    private String subtitle;
    private long createdTime;
    private int count;
    private long updatedTime;
    private String ownerId;
    private boolean enabled;
    private String extra;

    /**
     * The title handed to TitledItem callers is subtitle, not displayName, so setSubtitle controls
     * what is displayed.
     */
    @Override
    public String getTitle() {
        return subtitle;
    }

    /**
     * Stores whatever MemberRole.fromValue returns for the raw int; getKind hands back that
     * converted value.
     */
    public void setKind(int kind) {
        this.kind = MemberRole.fromValue(kind);
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Only the exact value 1 enables the summary; 0, 2 or -1 all store false.
     */
    public void setEnabled(int enabled) {
        this.enabled = enabled == 1;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public MemberRole getKind() {
        return kind;
    }
}
