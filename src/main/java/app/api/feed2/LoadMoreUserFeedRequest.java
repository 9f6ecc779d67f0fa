/*
 * Builds the paging parameters for fetching older user-feed items from "/loadMoreUserFeed". The
 * two constructors fill different optional fields: the first sets only type, and the second sets
 * the user, photo-only, elite and key filters. prepareParams always sends page_size and last_id,
 * plus only those optional values that were set.
 */
package app.api.feed2;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import app.network.core.AbstractRequest;

import java.util.Set;

public class LoadMoreUserFeedRequest extends BaseSnsRequest {

    /**
     * Stays null under the first constructor, so that form sends no user_id.
     */
    private Long userId;
    private int pageSize;
    /**
     * Paging cursor, sent as last_id on every call.
     */
    private long lastId;

    private Integer type;
    private Boolean photoOnly;
    private Boolean elite;
    private String key;

    public LoadMoreUserFeedRequest(Context context, int pageSize, long lastId, Integer type) {
        super(context);
        this.pageSize = pageSize;
        this.lastId = lastId;
        this.type = type;
    }

    public LoadMoreUserFeedRequest(Context context, Long userId, long lastId, int pageSize, Boolean photoOnly, Boolean elite, String key) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
        this.lastId = lastId;
        this.photoOnly = photoOnly;
        this.elite = elite;
        this.key = key;
    }

    @Override
    public String getPath() {
        return "/loadMoreUserFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (this.userId != null)
            params.add(new NameValuePair<>("user_id", "" + this.userId));
        params.add(new NameValuePair<>("page_size", "" + this.pageSize));
        params.add(new NameValuePair<>("last_id", "" + this.lastId));
        // Boolean filters are sent as "1" only when true; false and null both leave them out.
        if (photoOnly != null && photoOnly)
            params.add(new NameValuePair<>("photo_only", "1"));

        if (elite != null && elite)
            params.add(new NameValuePair<>("elite", "1"));

        // key is sent whenever it is non-null, even when empty.
        if (key != null)
            params.add(new NameValuePair<>("key", key));
        if (type != null)
            AbstractRequest.addToParames(params, "type", "" + type);
    }

}
