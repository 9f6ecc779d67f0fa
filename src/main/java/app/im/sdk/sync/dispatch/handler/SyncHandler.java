/*
 * Dispatches sync pushes by flag to one private handler each, updating session timestamps, online
 * status and contact state. Unlike the contact response handler it never calls reply, so these
 * paths only change local state and post events. Several handlers apply the payload only when it
 * is present but record the timestamp unconditionally, so the stored stamp still advances for an
 * empty push.
 */
package app.im.sdk.sync.dispatch.handler;

import app.im.report.AccountManager;
import app.im.sdk.api.friend.event.FriendChangeEvent;
import app.contact.Contact;
import app.contact.ContactService;
import app.im.sdk.contact.FriendBatch;
import app.contact.FriendState;
import app.contact.Status;
import app.im.sdk.observer.TeamCacheSync;
import app.codec.model.ElementData;
import app.im.sdk.session.SessionCache;
import app.im.sdk.session.SessionDirectory;
import app.im.sdk.sync.FlagBlock;
import app.im.sdk.sync.SessionHelper;
import app.response.BaseHandler;
import a.g.a.d.response.ResponseHandler;
import list.FlagSet;
import list.TimedElement;
import protocol.reply.EntryMessage;
import protocol.reply.TextFlagEvent;
import protocol.reply.TextFlagMessage;
import protocol.reply.TimedEntryMessage;
import protocol.reply.TimedEntryReply;
import protocol.reply.TimedItemListReply;

import java.util.ArrayList;
import java.util.List;

public class SyncHandler extends BaseHandler {

    /**
     * The new flag stamp is stored first and then read back through getFlagStamp. The block is
     * marked dirty and saved when that stamp is nonzero or when the block is not already dirty.
     */
    private void handleAccountUpdate(FlagSet flags) {
        SessionHelper.setFlagStamp(flags.getStamp());

        FlagBlock flag = flags.getFlags2();
        if (SessionHelper.getFlagStamp() != 0 ||
                !flag.isDirty()) {
            flag.setDirty(true);

            SessionHelper.saveFlagBlock(flag);
        }
    }

    /**
     * A null element skips the status change but still records the element's stamp as the last
     * update time.
     */
    private void handleAccountRemove(TimedElement element) {
        if (element.getElement() != null) {
            Status status = Status.parse(element.getElement());

            SessionHelper.setOnline(status.isOn());
            TeamCacheSync.updateStatus(status.isOn());
        }

        // update last update time
        SessionHelper.setLastUpdate(element.getStamp());
    }

    private void handleRecordUpdate(TextFlagMessage response) {
        ContactService.setBlacklisted(response.getText(),
                response.isFlag());
    }

    private void handleRecordRemove(TextFlagEvent response) {
        ContactService.setStarred(response.getText(),
                response.isFlag());
    }

    /**
     * Changed accounts are collected before FriendBatch.apply is called, so each comparison uses
     * ContactService's answer from before this batch. For example, an account reported as a friend
     * that isFriend already confirms is skipped, while one now reported as not a friend goes into
     * blacks.
     */
    private void handleRecordList(TimedItemListReply response) {
        List<ElementData> items = response.getItems();

        List<FriendState> states = new ArrayList<>(items.size());
        for (ElementData item : items) {
            states.add(FriendState.fromProto(item));
        }

        if (!states.isEmpty()) {
            List<String> friends = new ArrayList<>();
            List<String> blacks = new ArrayList<>();
            // collect the accounts whose friend state changed
            for (FriendState state : states) {
                if (state.isFriend() == ContactService.
                        isFriend(state.getAccount())) {
                    continue;
                }

                boolean flag = state.isFriend();

                String account = state.getAccount();
                if (flag) {
                    friends.add(account);
                } else {
                    blacks.add(account);
                }
            }

            // apply the changed contacts
            FriendBatch.apply(states);

            // The event is posted only when at least one account changed, yet the full batch of
            // states is applied regardless.
            if (!friends.isEmpty() || !blacks.isEmpty()) {
                // fire the friend change event
                TeamCacheSync.post(new FriendChangeEvent(friends, blacks));
            }
        }

        // update the sync time
        SessionHelper.setItemsStamp(response.getTimestamp());
    }

    /**
     * An entry rebuilds and saves the user contact and then clears the account manager, the
     * session cache and the session directory; without an entry, only the entry stamp is updated.
     */
    private void handleReset(TimedEntryMessage response) {
        if (response.getEntry() != null) {
            Contact contact = Contact.fromProto(response.getEntry());

            // update the user info
            ContactService.saveContact(contact);

            // clear the accounts and session
            AccountManager.clear();
            SessionCache.get().clear();
            SessionDirectory.get().reset();
        }

        // update the entry stamp
        SessionHelper.setEntryStamp(response.getTimestamp());
    }

    /**
     * Same flow as handleAccountRemove, reading the entry and timestamp from a TimedEntryReply
     * instead.
     */
    private void handleLogout(TimedEntryReply response) {
        if (response.getEntry() != null) {
            Status status = Status.parse(response.getEntry());

            SessionHelper.setOnline(status.isOn());
            TeamCacheSync.updateStatus(status.isOn());
        }

        // update the last update time
        SessionHelper.setLastUpdate(response.getTimestamp());
    }

    /**
     * Returns early on a null entry, so an empty notice applies no contact push.
     */
    private void handleNotice(EntryMessage response) {
        ElementData element = response.getEntry();
        if (element == null) {
            return;
        }

        // apply the contact push
        ContactService.applyContactPush(response.getEntry());
    }

    @Override
    public void handle(ResponseHandler response) {

        // Unknown flags are ignored. Each case casts to a fixed reply class, so the flag must
        // match the class actually received.
        switch (response.getFlags()) {
            case 7: {
                handleAccountUpdate((FlagSet) response);
                break;
            }

            case 8: {
                handleRecordList((TimedItemListReply) response);
                break;
            }

            case 109: {
                handleReset((TimedEntryMessage) response);
                break;
            }

            case 115: {
                handleLogout((TimedEntryReply) response);
                break;
            }

            case 13: {
                handleAccountRemove((TimedElement) response);
                break;
            }

            case 103: {
                handleRecordUpdate((TextFlagMessage) response);
                break;
            }

            case 105: {
                handleRecordRemove((TextFlagEvent) response);
                break;
            }

            case 110: {
                handleNotice((EntryMessage) response);
                break;
            }
        }
    }
}
