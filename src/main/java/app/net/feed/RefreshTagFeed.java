/*
 * Requests a tag's feed at /refreshTagFeed with tag_id, page_size and the elite flag, matching
 * LoadMoreTagFeed except that no last_id is sent.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshTagFeed extends BaseSnsRequest {

    private long tagId;
    private int pageSize;
    boolean elite;

    public RefreshTagFeed(Context context, long tagId, int pageSize, boolean elite) {
        super(context);

        this.tagId = tagId;
        this.pageSize = pageSize;
        this.elite = elite;
    }

    @Override
    public String getPath() {
        return "/refreshTagFeed";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        set.add(new NameValuePair<String, String>("tag_id", "" + tagId));
        set.add(new NameValuePair<String, String>("page_size", "" + pageSize));
        // Added to the set directly rather than via addToParames, yet encoded the same way: "1"
        // for true, "0" for false.
        set.add(new NameValuePair<String, String>("elite", elite ? "1" : "0"));
    }
}
