/*
 * Dispatches sync events to listeners registered under an event name string. observe keeps one
 * list per name, created on first use, and each notify method fires its name with its payload,
 * calling listeners synchronously on the caller's thread in registration order. Listeners are raw
 * types, so each must cast the payload to the type its event carries; some names are fired by two
 * methods.
 */
package app.im.sdk.observer;

import app.chat.flags.TeamInfo;
import app.chat.flags.TeamMember;
import app.contact.Contact;
import app.im.core.api.event.friend.ContactEvent;
import app.im.core.api.event.friend.StarEvent;
import app.im.sdk.api.friend.event.FriendChangeEvent;
import app.nim.session.callback.EventListener;
import app.nim.session.callback.recent.model.RecentSessionBatch;
import app.nim.session.callback.sync.model.SessionChangeSet;
import im.sdk.core.api.model.message.CustomNotification;
import model.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 同步事件的分发: 每类事件以其名称登记观察者。
 */
public class TeamCacheSync {
    private static final Map<String, List<EventListener>> observers = new ConcurrentHashMap<>();

    public static void observe(String event, EventListener listener, boolean register) {
        List<EventListener> list = observers.get(event);
        // Unregistering under a name never used still creates an empty list for it.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(event, list);
        }
        if (register) {
            list.add(listener);
        } else {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    private static void fire(String event, Object data) {
        List<EventListener> list = observers.get(event);
        if (list != null) {
            // A listener that throws stops delivery to the listeners after it, and the exception
            // reaches the caller of the notify method.
            for (EventListener l : list) {
                l.onEvent(data);
            }
        }
    }

    public static void onMessage(CustomNotification notification) {
        fire("customNotification", notification);
    }

    public static void onSync(boolean success) {
        fire("teamSync", success);
    }

    public static void post(FriendChangeEvent event) {
        fire("friendChange", event);
    }

    public static void updateStatus(boolean online) {
        // updateStatus and notifyOnlineChanged both fire "online" with the same Boolean, so
        // listeners cannot tell them apart.
        fire("online", online);
    }

    public static void notifyOnlineChanged(boolean online) {
        fire("online", online);
    }

    public static void notifyBlacklistChanged(ContactEvent event) {
        fire("blacklist", event);
    }

    public static void notifyStarChanged(StarEvent event) {
        fire("star", event);
    }

    public static void notifyContactsUpdated(List<Contact> contacts) {
        fire("contacts", contacts);
    }

    public static void onTeamUpdated(TeamInfo team) {
        fire("teamUpdate", team);
    }

    public static void onTeamStateChanged(TeamInfo team) {
        // Fires the same "teamUpdate" event as onTeamUpdated.
        fire("teamUpdate", team);
    }

    public static void onMemberUpdated(TeamMember member) {
        // Wrapped in a one-item list so "memberUpdate" listeners always receive a list, whether
        // one member or many changed.
        List<TeamMember> list = new ArrayList<>(1);
        list.add(member);
        fire("memberUpdate", list);
    }

    public static void onMembersUpdated(ArrayList<TeamMember> members) {
        fire("memberUpdate", members);
    }

    public static void onMemberRemoved(String teamId, String account) {
        // The payload is a two-item array: index 0 holds the team id, index 1 the account.
        fire("memberRemove", new String[]{teamId, account});
    }

    public static void onReceiptsUpdated(List<ReceiptInfo> receipts) {
        fire("receipts", receipts);
    }

    public static void syncRecentSessions(RecentSessionBatch batch) {
        fire("recentSessions", batch);
    }

    public static void syncSessions(SessionChangeSet changes) {
        fire("sessions", changes);
    }
}
