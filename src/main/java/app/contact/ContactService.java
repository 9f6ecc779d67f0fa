/*
 * Fetches contact profiles from the server by account, applies pushed changes to the current
 * user's own contact and online status, and saves and broadcasts updates. A list of up to 500
 * accounts goes out as one message carrying the caller's callback. Longer lists go through
 * fetchBatch, which sends 500-account chunks one at a time, starting each only after the previous
 * one succeeds, and gathers every chunk's contacts into one shared list reported once at the end.
 * Saves go through saveContacts, which writes to the repository and then notifies TeamCacheSync,
 * while friend, blacklist and star state are delegated to WrapperAdapter.
 */
package app.contact;

import app.im.report.AccountManager;
import app.nim.session.callback.RequestCallback;
import app.im.core.api.event.friend.ContactEvent;
import app.im.core.api.event.friend.StarEvent;
import app.im.sdk.observer.TeamCacheSync;
import app.im.core.observer.UserCallback;
import app.codec.model.ElementData;
import app.im.core.store.ContactNameStore;
import app.im.core.store.SessionStore;
import app.im.sdk.protocol.RequestManager;
import app.im.report.sync.MessageBuilder;
import app.client.sdk.protocol.message.StringListMessage;
import app.im.sdk.sync.SessionHelper;
import a.g.a.d.response.ResponseHandler;
import protocol.reply.ItemListMessage;
import report.upload.SingleShotTask;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactService {
    /**
     * Fire-and-forget form with no callback.
     */
    public static void fetchUsers(List<String> accounts) {
        fetchUsers(accounts, null);
    }

    public static void fetchUsers(List<String> accounts, final UserCallback callback) {
        // A null or empty list sends nothing, and the callback is never invoked.
        if (accounts != null && !accounts.isEmpty()) {
            // 500 accounts still go as one message, while 501 take the chunked path.
            if (accounts.size() <= 500) {
                MessageBuilder message = new StringListMessage(accounts);
                message.setCallback(callback);
                RequestManager.getInstance().send(message);
            } else {
                // Adapts the chunked RequestCallback to the UserCallback, setting result, code or
                // exception before dispatching. The result list is presized to the number of
                // accounts.
                fetchBatch(accounts, new ArrayList<Contact>(accounts.size()), new RequestCallback<ArrayList<Contact>>() {
                    @Override
                    public void onSuccess(ArrayList<Contact> contacts) {
                        if (callback != null) {
                            callback.setResult(contacts).dispatch();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.setCode(code).dispatch();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.setException(exception).dispatch();
                        }
                    }
                });
            }


        }
    }

    /**
     * Always takes the chunked path, even for short lists. accounts must not be null, because
     * size() is called before fetchBatch's null check. An empty list returns without invoking the
     * callback.
     */
    public static void fetchUsersAsync(List<String> accounts, RequestCallback<ArrayList<Contact>> callback) {
        fetchBatch(accounts, new ArrayList<Contact>(accounts.size()), callback);
    }

    /**
     * Returns null for a non-OK response; otherwise returns one contact per item, in item order.
     */
    private static ArrayList<Contact> parseContacts(ItemListMessage message) {
        if (!message.isHttpOk()) {
            return null;
        }
        ArrayList<Contact> contacts = new ArrayList<>();
        for (ElementData item : message.getItems()) {
            Contact contact = Contact.fromProto(item);
            contacts.add(contact);
        }
        return contacts;
    }

    // Applies pushed field changes to the current account's own contact.
    public static void applyContactPush(ElementData push) {
        Contact contact = ContactRepository.getContact(AccountManager.getCurrentAccount());
        if (contact == null) {
            return;
        }
        // Walks the push as key and value pairs, with field numbers matching Contact.fromProto.
        // Keys with no case are ignored. Type and update time are parsed from text, and a
        // non-numeric value throws NumberFormatException before anything is saved.
        int count = push.size();
        for (int i = 0; i < count; i++) {
            int cmd = push.keyAt(i);
            switch (cmd) {
                case 3:
                    contact.setName(push.valueAt(i));
                    // Also updates the name store so lookups by account return the new name.
                    ContactNameStore.getInstance().putName(contact.getAccount(), contact.getName());
                    break;
                case 4:
                    contact.setAvatar(push.valueAt(i));
                    break;
                case 5:
                    contact.setRemark(push.valueAt(i));
                    break;
                case 6:
                    contact.setType(Integer.valueOf(push.valueAt(i)));
                    break;
                case 7:
                    contact.setNickname(push.valueAt(i));
                    break;
                case 8:
                    contact.setSignature(push.valueAt(i));
                    break;
                case 9:
                    contact.setRegion(push.valueAt(i));
                    break;
                case 10:
                    contact.setExtension(push.valueAt(i));
                    break;
                case 13:
                    contact.setUpdateTime(Long.valueOf(push.valueAt(i)));
                    // Also copies the update time into the session store.
                    SessionStore.getInstance().setUpdateTime(contact.getUpdateTime());
                    break;
            }
        }
        // Saves once, after all pushed fields have been applied.
        saveContact(contact);
    }

    /**
     * Writes to the repository first, then notifies observers with the same list.
     */
    public static void saveContacts(List<Contact> contacts) {
        ContactRepository.saveContacts(contacts);
        TeamCacheSync.notifyContactsUpdated(contacts);
    }

    // Requests at most 500 accounts at a time and recurses on the remainder.
    private static void fetchBatch(List<String> accounts, final ArrayList<Contact> result, final RequestCallback<ArrayList<Contact>> callback) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        final boolean more;
        if (accounts.size() > 500) {
            more = true;
        } else {
            more = false;
        }
        // For example, 1200 accounts: this call requests 500, then recurses on the remaining 700,
        // which requests 500 and recurses on 200; that last call has more set to false and reports
        // all gathered contacts.
        int size = more ? 500 : accounts.size();
        // subList is a view of accounts, so the list must not change while requests are in flight.
        List<String> current = accounts.subList(0, size);
        RequestManager.getInstance().execute(new SingleShotTask(new StringListMessage(current)) {
            @Override
            public void onMessage(ResponseHandler message) {
                if (message.isHttpOk()) {
                    ArrayList<Contact> contacts = parseContacts((ItemListMessage) message);
                    // A null or empty parse result adds nothing, but the chunk still counts as a
                    // success and the chain continues.
                    if (contacts != null && !contacts.isEmpty()) {
                        result.addAll(contacts);
                    }
                    if (more) {
                        fetchBatch(accounts.subList(500, accounts.size()), result, callback);
                    } else if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onFailed(message.getErrorCode());
                }
            }
        });
    }

    public static void saveContact(Contact contact) {
        List<Contact> contacts = new ArrayList<>(1);
        contacts.add(contact);
        saveContacts(contacts);
    }

    /**
     * A blank account is ignored; otherwise it is a one-account fetch with no callback.
     */
    public static void addContact(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        fetchUsers(accounts);
    }

    public static void setBlacklisted(String account, boolean black) {
        WrapperAdapter.setBlacklist(account, black);
        // The account goes in the first slot when blacklisted and in the second when removed, so
        // listeners tell the two cases apart by position.
        ContactEvent event;
        if (black) {
            event = new ContactEvent(account, null);
        } else {
            event = new ContactEvent(null, account);
        }
        TeamCacheSync.notifyBlacklistChanged(event);
    }

    public static void applyStatusPush(ElementData push) {
        // Defaults to online, so a push without key 1 still notifies observers with true but never
        // calls SessionHelper.
        boolean online = true;
        int count = push.size();
        for (int i = 0; i < count; i++) {
            int cmd = push.keyAt(i);
            switch (cmd) {
                case 1:
                    // Only the value 1 means online; any other number means offline, and a
                    // non-numeric value throws.
                    online = Integer.parseInt(push.valueAt(i)) == 1;
                    SessionHelper.setOnline(online);
                    break;
            }
        }
        TeamCacheSync.notifyOnlineChanged(online);
    }


    public static void setStarred (String account, boolean starred){
        WrapperAdapter.setStar(account, starred);
        StarEvent event = new StarEvent(account, starred);
        TeamCacheSync.notifyStarChanged(event);
    }

    /**
     * Returns false when no friend state is stored for the account.
     */
    public static boolean isFriend(String account) {
        boolean friend = false;
        FriendState friendList = WrapperAdapter.getFriendState(account);
        if (friendList == null) {
            return friend;
        } else {
            return friendList.isFriend();
        }
    }

    /**
     * An account with no stored state counts as not blacklisted, so this returns true.
     */
    public static boolean isNotBlacklisted(String account) {
        boolean blacklisted = false;
        FriendState state = WrapperAdapter.getFriendState(account);
        if (state != null) {
            blacklisted = state.isBlacklisted();
        }
        return !blacklisted;

    }

    /**
     * Returns false for an empty account or the current user's own account. Otherwise it returns
     * true only when the repository timestamp is 0 or negative; for example, 0 gives true and 5
     * gives false.
     */
    public static boolean canAddAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (account.equals(AccountManager.getCurrentAccount())) {
            return false;
        }
        long timestamp = ContactRepository.getTimestamp(account);
        return timestamp <= 0L;

    }
}
