/*
 * Sends thanks for a praise on a topic comment to /thankPraiseTopicComment, identifying the praise
 * record, the comment it belongs to and the user who praised.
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
public class ThankPraiseTopicCommentRequest extends SnsRequest {

    long praiseTopicCommentId;
    long commentId;
    long whoPraiseId;

    public ThankPraiseTopicCommentRequest(Context context,
                                          long praiseTopicCommentId, long commentId, long whoPraiseId) {
        super(context);

        this.praiseTopicCommentId = praiseTopicCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    public String getPath() {
        return "/thankPraiseTopicComment";
    }

    @Override
    protected void prepareParams(
            Set<NameValuePair<String, String>> params) {
        // The three longs become decimal text under their own keys; ids 920, 64 and 11 give
        // praise_topic_comment_id "920", comment_id "64" and who_praise_id "11".
        AbstractRequest.addToParames(params, "praise_topic_comment_id", String.valueOf(praiseTopicCommentId));
        AbstractRequest.addToParames(params, "comment_id", String.valueOf(commentId));
        AbstractRequest.addToParames(params, "who_praise_id", String.valueOf(whoPraiseId));
    }
}
