/*
 * Requests praise data for several course comments from /getPraiseProgramCommentByIds, adding one
 * "id" parameter for each id the caller supplies.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import java.util.Collection;
import java.util.Set;

public class GetPraiseProgramCommentByIdsRequest extends BaseSnsRequest {

    Collection<Long> ids;

    public GetPraiseProgramCommentByIdsRequest(Context context,
                                               Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/getPraiseProgramCommentByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The null check lets callers pass no collection; the request then carries no ids. Each id
        // is sent as decimal text, so 8 becomes "8".
        if (ids != null) {
            for (Long feedId : ids) {
                AbstractRequest.addToParames(params, "id", feedId + "");
            }
        }
    }

}
