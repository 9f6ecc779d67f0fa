/*
 * Sends thanks for a praise on a course comment to /thankPraiseProgramComment, identifying the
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
public class ThankPraiseProgramCommentRequest extends SnsRequest {

    long praiseProgramCommentId;
    long commentId;
    long whoPraiseId;

    public ThankPraiseProgramCommentRequest(Context context,
                                            long praiseProgramCommentId, long commentId, long whoPraiseId) {
        super(context);

        this.praiseProgramCommentId = praiseProgramCommentId;
        this.commentId = commentId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    public String getPath() {
        return "/thankPraiseProgramComment";
    }

    @Override
    protected void prepareParams(
            Set<NameValuePair<String, String>> params) {
        // Each id is sent as decimal text through String.valueOf, with no check for 0; ids 610, 42
        // and 5 give "610", "42" and "5" under their three keys.
        AbstractRequest.addToParames(params, "praise_program_comment_id", String.valueOf(praiseProgramCommentId));
        AbstractRequest.addToParames(params, "comment_id", String.valueOf(commentId));
        AbstractRequest.addToParames(params, "who_praise_id", String.valueOf(whoPraiseId));
    }
}
