/*
 * Sends thanks for a praise on a series-course comment to /thankPraiseInfoComment, identifying the
 * praise record, the comment it belongs to and the user who praised.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 * 二级感谢评论
 */
public class ThankPraiseInfoCommentRequest extends SnsRequest {

    long praiseInfoCommentId;
    long commentId;
    long whoPraiseId;

    public ThankPraiseInfoCommentRequest(Context context,
                                         long praiseInfoCommentId, long commentId, long whoPraiseId) {
        super(context);

        this.praiseInfoCommentId = praiseInfoCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    public String getPath() {
        return "/thankPraiseInfoComment";
    }

    @Override
    protected void prepareParams(
            Set<NameValuePair<String, String>> params) {
        // The three longs are sent as decimal text under separate keys; for example ids 501, 33
        // and 7 produce praise_info_comment_id "501", comment_id "33" and who_praise_id "7".
        AbstractRequest.addToParames(params, "praise_info_comment_id", String.valueOf(praiseInfoCommentId));
        AbstractRequest.addToParames(params, "comment_id", String.valueOf(commentId));
        AbstractRequest.addToParames(params, "who_praise_id", String.valueOf(whoPraiseId));
    }
}
