/*
 * Pages further into a tag's feed at /loadMoreTagFeed, sending tag_id, last_id and page_size plus
 * the elite flag.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreTagFeed extends BaseSnsRequest {

    private long tagId;
    private long lastId;
    private int pageSize;
    /**
     * Package-private, unlike the other fields, so classes in app.net.feed can read or change it
     * before parameters are built.
     */
    boolean elite;

    public LoadMoreTagFeed(Context context, long tagId, long lastId, int pageSize, boolean elite) {
        super(context);

        this.tagId = tagId;
        this.lastId = lastId;
        this.pageSize = pageSize;
        this.elite = elite;
    }

    @Override
    public String getPath() {
        return "/loadMoreTagFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        set.add(new NameValuePair<String, String>("tag_id", "" + tagId));
        set.add(new NameValuePair<String, String>("last_id", "" + lastId));
        set.add(new NameValuePair<String, String>("page_size", "" + pageSize));
        // The boolean is encoded as "1" for true and "0" for false, not as "true" or "false".
        AbstractRequest.addToParames(set, "elite", elite ? "1" : "0");
    }
}
