/*
 * Carries one change in friendship to listeners: the accounts that became friends and the accounts
 * no longer friends; both lists are stored and returned as given.
 */
package app.im.sdk.api.friend.event;

import java.util.List;

/**
 * 好友关系变化: 成为好友的帐号, 不再是好友的帐号。
 */
public class FriendChangeEvent {
    private final List<String> friends;
    private final List<String> removed;

    public FriendChangeEvent(List<String> friends, List<String> removed) {
        this.friends = friends;
        this.removed = removed;
    }

    public List<String> getFriends() {
        return friends;
    }

    public List<String> getRemoved() {
        return removed;
    }
}
