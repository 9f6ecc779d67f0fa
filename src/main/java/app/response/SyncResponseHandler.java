/*
 * Dispatches synchronisation replies on the response flags byte. Flags 101 and 103 remove or clear
 * one session in SessionStore, 102 marks a notice, 5 caches a list of SessionRecord items and 6
 * saves a list of Contact items. The two list paths also report the server total to SessionHelper,
 * and path 5 passes its records to TeamCacheSync split by type. Other flags are ignored.
 */
package app.response;

import app.im.sdk.sync.SessionHelper;
import app.codec.model.ElementData;
import app.contact.Contact;
import app.contact.ContactService;
import app.im.sdk.observer.TeamCacheSync;
import app.nim.session.callback.sync.model.SessionChangeSet;
import app.nim.session.callback.sync.model.SessionUpdate;
import a.g.a.d.response.item.NameItemHandler;
import a.g.a.d.response.item.NamedItemHandler;
import a.g.a.d.response.item.RefItemHandler;
import a.g.a.d.response.item.ValueListItemHandler;
import app.session.model.SessionCache;
import app.session.model.SessionRecord;
import app.session.model.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话、联系人等同步数据的处理
 *
 */
public class SyncResponseHandler extends BaseHandler {

    private void handleAckDone(NamedItemHandler response) {
        // Only kinds 1 and 3 remove the session; any other kind does nothing.
        if (response.getKind() == 1 || response.getKind() == 3) {
            SessionStore.removeSession(response.getName());
        }
    }

    private void handleNotice(NameItemHandler response) {
        SessionStore.markNotice(response.getName());
    }

    private void handleContactSync(ValueListItemHandler response) {
        List<ElementData> array = response.getItems();
        List<SessionRecord> sessions = new ArrayList<>(array.size());
        List<SessionUpdate> groupSyncs = new ArrayList<>();
        List<String> contactSyncs = new ArrayList<>();
        for (ElementData item : array) {
            SessionRecord temp = SessionRecord.fromProto(item);
            sessions.add(temp);
            // Type 0 contributes only its account to contactSyncs; any other type adds the whole
            // record to groupSyncs, which compiles only because SessionRecord is assignable to
            // SessionUpdate.
            if (temp.getType().intValue() == 0) {
                contactSyncs.add(temp.getAccount());
            } else {
                groupSyncs.add(temp);
            }
        }
        // Caching is skipped for an empty batch, but the total and the TeamCacheSync call still
        // run, with empty lists.
        if (sessions.size() > 0) {
            SessionCache.cacheSessions(sessions);
        }
        SessionHelper.applySessionTotal(response.getTotal());
        TeamCacheSync.syncSessions(new SessionChangeSet(groupSyncs, contactSyncs));
    }

    private void handleFlag(RefItemHandler response) {
        // Unlike the other paths in this class, this one checks the HTTP status first and does
        // nothing on failure.
        if (response.isHttpOk()) {
            SessionStore.clearSession(response.getValue());
        }
    }

    private void handleSessionSync(ValueListItemHandler response) {
        List<ElementData> items = response.getItems();
        List<Contact> temp = new ArrayList<>(items.size());
        for (ElementData item : items) {
            temp.add(Contact.fromProto(item));
        }
        // An empty list skips saveContacts, yet the total is still applied.
        if (temp.size() > 0) {
            ContactService.saveContacts(temp);
        }
        SessionHelper.applyContactTotal(response.getTotal());
    }

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        byte event = response.getFlags();
        switch (event) {
            case 101:
                handleAckDone((NamedItemHandler) response);
                break;

            case 102:
                handleNotice((NameItemHandler) response);
                break;

            case 103:
                handleFlag((RefItemHandler) response);
                break;

            case 5:
                handleContactSync((ValueListItemHandler) response);
                break;

            case 6:
                handleSessionSync((ValueListItemHandler) response);
                break;
        }
    }
}
