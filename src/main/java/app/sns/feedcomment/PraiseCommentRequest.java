/*
 * Builds an SNS request to /praiseFeedComment that sends the feed id, the comment id under "id"
 * and the comment author's id. All three are always present, as decimal text.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PraiseCommentRequest extends SnsRequest {

    long feedId;
    long commentId;
    long commentUserId;

    public PraiseCommentRequest(Context context, long feedId, long commentId, long commentUserId) {
        super(context);
        this.feedId = feedId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    public String getPath() {
        return "/praiseFeedComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "feed_id", "" + feedId);
        AbstractRequest.addToParames(params, "id", "" + commentId);
        AbstractRequest.addToParames(params, "comment_user_id", "" + commentUserId);
    }
}
