/*
 * Builds an SNS request to /getFeedCommentByIds on the BaseRequest base, sending one "id"
 * parameter for each id in the given collection.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetCommentsByIdsRequest extends BaseSnsRequest {

    Collection<Long> commentIds;

    public GetCommentsByIdsRequest(Context context, Collection<Long> commentIds) {
        super(context);
        this.commentIds = commentIds;
    }

    @Override
    public String getPath() {
        return "/getFeedCommentByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection sends no id parameters. A null element throws NullPointerException on
        // longValue.
        if (commentIds!=null) {
            for (Long id : commentIds) {
                AbstractRequest.addToParames(params, "id", "" + id.longValue());
            }
        }
    }
}
