/*
 * Pairs an untyped list of group sessions with a list of contact accounts. The constructor keeps
 * the given lists without copying, and the getters return them.
 */
package app.nim.session.callback.recent.model;

import java.util.List;

/**
 * 一批最近会话: 群会话与单聊帐号。
 */
public class RecentSessionBatch {
    private final List groupSessions;
    private final List<String> contacts;

    public RecentSessionBatch(List groupSessions, List<String> contacts) {
        this.groupSessions = groupSessions;
        this.contacts = contacts;
    }

    public List getGroupSessions() {
        return groupSessions;
    }

    public List<String> getContacts() {
        return contacts;
    }
}
