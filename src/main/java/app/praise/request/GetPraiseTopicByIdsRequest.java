/*
 * Requests praise data for several topics from /getPraiseTopicByIds, repeating the "id" parameter
 * once per id in the collection.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import java.util.Collection;
import java.util.Set;

public class GetPraiseTopicByIdsRequest extends BaseSnsRequest {

    Collection<Long> ids;

    public GetPraiseTopicByIdsRequest(Context context,
                                      Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/getPraiseTopicByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection adds nothing; otherwise each id is appended as decimal text, so ids 3
        // and 4 give two "id" entries, "3" and "4".
        if (ids != null) {
            for (Long feedId : ids) {
                AbstractRequest.addToParames(params, "id", feedId + "");
            }
        }
    }

}
