/*
 * Requests one page of users for a tag at /loadFeedTagUserPage, paging by page index rather than a
 * last-id cursor; tagId, pageIndex and pageSize are sent on every call.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadFeedTagUserPage extends BaseSnsRequest {

    private long tagId;
    private int pageIndex;
    private int pageSize;

    public LoadFeedTagUserPage(Context context, long tagId, int pageIndex, int pageSize) {
        super(context);

        this.tagId = tagId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadFeedTagUserPage";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // Unlike the other requests here these keys are camelCase (tagId, pageIndex, pageSize), so
        // they must match the server's names exactly.
        set.add(new NameValuePair<String, String>("tagId", "" + tagId));
        set.add(new NameValuePair<String, String>("pageIndex", "" + pageIndex));
        set.add(new NameValuePair<String, String>("pageSize", "" + pageSize));
    }
}
