/*
 * Builds the request for the newest comments of an info post, limited by a page size and carrying
 * no page index or cursor, in contrast to the load-more request, which also sends last_id.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 加载最新的info的评论
 */
public class RefreshInfoCommentsRequest extends BaseSnsRequest {
    private int infoId;
    private int pageSize;
    public RefreshInfoCommentsRequest(Context c, int infoId, int pageSize) {
        super(c);
        this.infoId = infoId;
        this.pageSize = pageSize;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        p.add(new NameValuePair("info_id", infoId + ""));
        p.add(new NameValuePair("page_size", pageSize + ""));

    }
    @Override
    public String getPath() {
        return "/refreshInfoComments";
    }

}
