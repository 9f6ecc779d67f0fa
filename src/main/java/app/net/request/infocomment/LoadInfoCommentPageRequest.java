/*
 * Builds a page-numbered request for the comments of an info post. The post id and the hot value
 * are optional and sent only when non-null, while page index and page size are always sent.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadInfoCommentPageRequest extends SnsRequest {
    private Integer infoId;
    private int pageIndex;
    private int pageSize;
    private String hot;

    public LoadInfoCommentPageRequest(Context c, Integer infoId, int pageIndex, int pageSize, String hot) {
        super(c);
        this.infoId = infoId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // With a null infoId, no post filter parameter is sent at all.
        if(this.infoId!=null)
            p.add(new NameValuePair("info_id", this.infoId + ""));
        // Both values are sent unchanged with no range check; for example, index 2 and size 20 go
        // out as "2" and "20".
        p.add(new NameValuePair("page_index", this.pageIndex + ""));
        p.add(new NameValuePair("page_size", this.pageSize + ""));
        if(this.hot!=null)
            p.add(new NameValuePair("hot", this.hot));//为null时不传
    }
    @Override
    public String getPath() {
        return "/loadInfoCommentPage";
    }
}
