/*
 * Immutable event holding two account strings set once in the constructor; nothing checks them, so
 * either may be null or empty.
 */
package app.im.core.api.event.friend;

/**
 * 黑名单变化: 加入黑名单的帐号, 移出黑名单的帐号。
 */
public class ContactEvent {
    private final String added;
    private final String removed;

    public ContactEvent(String added, String removed) {
        this.added = added;
        this.removed = removed;
    }

    public String getAdded() {
        return added;
    }

    public String getRemoved() {
        return removed;
    }
}
