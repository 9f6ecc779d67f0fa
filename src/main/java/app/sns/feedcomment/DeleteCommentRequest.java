/*
 * Builds an SNS request to /delFeedComment that sends both the comment id and its feed id. The
 * constructor takes feedId before commentId, so swapping the two arguments still compiles but
 * targets the wrong ids.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class DeleteCommentRequest extends SnsRequest {

    private long commentId;
    private long feedId;

    public DeleteCommentRequest(Context context, long feedId, long commentId) {
        super(context);
        this.commentId = commentId;
        this.feedId = feedId;
    }

    @Override
    public String getPath() {
        return "/delFeedComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "comment_id", ""+this.commentId);
        AbstractRequest.addToParames(params, "feed_id", ""+this.feedId);
    }
}
