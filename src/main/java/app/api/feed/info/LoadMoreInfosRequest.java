/*
 * Cursor-style info page request to /loadMoreInfos: a category, the id of the last item already
 * held and a page size are all sent as decimal strings.
 */
package app.api.feed.info;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

/**
 * 资讯
 */
public class LoadMoreInfosRequest extends BaseFeedRequest {
    private int cat;
    private int lastId;
    private int pageSize;

    public LoadMoreInfosRequest(Context context, int cat, int lastId, int pageSize) {
        super(context);
        this.cat = cat;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    /**
     * 加载更多资讯
     */
    @Override
    public String getPath() {
        return "/loadMoreInfos";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // All three fields are sent unconditionally, so an int value of 0 is sent as "0" rather
        // than omitted.
        params.add(new NameValuePair<String, String>("cat", ""+cat));
        params.add(new NameValuePair<String ,String>("last_id", ""+lastId));
        params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
    }
}
