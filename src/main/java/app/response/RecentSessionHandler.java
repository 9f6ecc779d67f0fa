/*
 * Converts a batch of recent-session items into RecentSession objects and stores them. It also
 * records the newest update time and passes the sessions to TeamCacheSync, split into tagged
 * sessions and plain account sessions.
 */
package app.response;

import app.im.sdk.sync.SessionHelper;
import app.codec.model.ElementData;
import app.im.sdk.observer.TeamCacheSync;
import app.nim.session.callback.recent.model.RecentSessionBatch;
import list.IndexedList;
import app.recent.RecentSession;
import app.recent.RecentSessionStore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话同步数据的处理
 *
 */
public class RecentSessionHandler extends BaseHandler {

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        IndexedList payload = (IndexedList) response;
        List<ElementData> array = payload.getItems();
        List<RecentSession> sessions = new ArrayList<>(array.size());
        List groupSessions = new ArrayList<>(array.size());
        List<String> contactSessions = new ArrayList<>(array.size());
        // Starts at 0, so an empty batch still calls applyUpdateTime with 0; for example, update
        // times 5, 9 and 7 leave 9.
        long timestamp = 0;
        for (ElementData in : array) {
            RecentSession session = RecentSession.fromProto(in);
            long temp = session.getUpdateTime();
            if (temp > timestamp) {
                timestamp = temp;
            }
            sessions.add(session);
            // A non-empty tag sends the whole session to the group list and skips the account
            // list; only untagged sessions contribute their account.
            if (!TextUtils.isEmpty(session.getTag())) {
                groupSessions.add(session);
                continue;
            }
            contactSessions.add(session.getAccount());
        }
        if (sessions.size() > 0) {
            RecentSessionStore.save(sessions);
        }
        SessionHelper.applyUpdateTime(timestamp);
        TeamCacheSync.syncRecentSessions(new RecentSessionBatch(groupSessions,
                contactSessions));
    }
}
