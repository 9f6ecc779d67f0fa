/*
 * Pairs the SessionUpdate list with the contact accounts. The constructor keeps the given lists
 * without copying, and the getters return those same lists.
 */
package app.nim.session.callback.sync.model;

import java.util.List;

/**
 * 一批会话同步: 群会话变化与单聊帐号。
 */
public class SessionChangeSet {
    private final List<SessionUpdate> groupSessions;
    private final List<String> contacts;

    public SessionChangeSet(List<SessionUpdate> groupSessions, List<String> contacts) {
        this.groupSessions = groupSessions;
        this.contacts = contacts;
    }

    public List<SessionUpdate> getGroupSessions() {
        return groupSessions;
    }

    public List<String> getContacts() {
        return contacts;
    }
}
