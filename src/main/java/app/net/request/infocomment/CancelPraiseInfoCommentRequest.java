/*
 * Builds the request that withdraws a praise from one info comment: the constructor stores the
 * comment id, prepareParams sends it as the single "id" parameter, and getPath names the endpoint.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class CancelPraiseInfoCommentRequest extends SnsRequest {
    private long commentId;

    public CancelPraiseInfoCommentRequest(Context c, long commentId) {
        super(c);
        this.commentId = commentId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        AbstractRequest.addToParames(p, "id", "" + commentId);
    }
    @Override
    public String getPath() {
        return "/cancelPraiseInfoComment";
    }
}
