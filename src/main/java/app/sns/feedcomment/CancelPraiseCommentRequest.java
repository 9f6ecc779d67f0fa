/*
 * Builds an SNS request to /cancelPraiseFeedComment that sends the comment id as "id", the same
 * name PraiseCommentRequest uses. It sends neither the feed id nor the comment author's id.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class CancelPraiseCommentRequest extends SnsRequest{

    private long commentId;

    public CancelPraiseCommentRequest(Context context, long commentId) {
        super(context);
        this.commentId = commentId;
    }

    @Override
    public String getPath() {
        return "/cancelPraiseFeedComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "id", "" + commentId);

    }
}
