/*
 * Immutable event pairing an account with its new starred flag; both are final and set only by the
 * constructor.
 */
package app.im.core.api.event.friend;

/**
 * 星标变化
 */
public class StarEvent {
    private final String account;
    private final boolean starred;

    public StarEvent(String account, boolean starred) {
        this.account = account;
        this.starred = starred;
    }

    public String getAccount() {
        return account;
    }

    public boolean isStarred() {
        return starred;
    }
}
