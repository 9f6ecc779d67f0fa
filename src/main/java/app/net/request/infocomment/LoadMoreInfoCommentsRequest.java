/*
 * Builds a cursor-style request for more comments of an info post. The caller passes the id of the
 * last comment it already holds, plus how many comments to fetch after it.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreInfoCommentsRequest extends BaseSnsRequest {
    private int infoId;
    private int pageSize;
    private long lastId;

    /**
     * The constructor takes lastId before pageSize, so two int variables passed in swapped order
     * would still compile and send the wrong values.
     */
    public LoadMoreInfoCommentsRequest(Context c, int infoId, long lastId, int pageSize) {
        super(c);
        this.infoId = infoId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        p.add(new NameValuePair("info_id", infoId + ""));
        p.add(new NameValuePair("page_size", pageSize + ""));
        p.add(new NameValuePair("last_id", lastId + ""));

    }
    @Override
    public String getPath() {
        return "/loadMoreInfoComments";
    }
}
