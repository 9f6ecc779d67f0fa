/*
 * Handles item-list replies with flag 16: on success it stores the decoded cache entries and
 * advances the saved sync time, then answers the caller with a copy of the locally loaded cache,
 * whether or not the fetch succeeded.
 */
package app.im.sdk.sync.dispatch.handler;

import app.im.sdk.cache.CacheEntry;
import app.im.sdk.cache.CacheStore;
import app.codec.model.ElementData;
import app.im.sdk.sync.SessionHelper;
import app.response.BaseHandler;
import a.g.a.d.response.ResponseHandler;
import protocol.reply.ItemListReply;

import java.util.ArrayList;
import java.util.List;

public class CacheListHandler extends BaseHandler {
    @Override
    public void handle(ResponseHandler response) {
        // Replies with any other flag are ignored and get no reply.
        if (response.getFlags() == 16) {
            ItemListReply reply = (ItemListReply) response;

            List<CacheEntry> entryList = new ArrayList<>();
            if (reply.getErrorCode() == 200) {
                // Because it starts from the stored sync time, the stamp only moves forward, e.g.
                // a stored 100 with entries stamped 80 and 120 ends as 120, and an empty list
                // keeps 100.
                long stamp = SessionHelper.getSyncTime();
                for (ElementData item : reply.getItems()) {
                    CacheEntry entry = CacheEntry.fromElement(item);

                    entryList.add(entry);
                    if (entry.getTimestamp() > stamp) {
                        stamp = entry.getTimestamp();
                    }
                }

                if (entryList.size() > 0) {
                    // save the cache list
                    CacheStore.saveAll(entryList);
                }

                // update sync time
                SessionHelper.setSyncTime(stamp);
            }

            // get the cache list in local
            List<CacheEntry> cacheList = CacheStore.load(true);

            // make a copy for reply
            List<CacheEntry> replyCache = cacheList == null ?
                    null : new ArrayList<>(cacheList);

            // finish request
            reply(response, replyCache);
        }
    }
}
