/*
 * Withdraws a praise on a topic comment at /cancelPraiseTopicComment, identifying the comment only
 * by its id.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class CancelTopicCommentPraise extends SnsRequest {

    long commentId;

    public CancelTopicCommentPraise(Context context, long commentId) {
        super(context);
        this.commentId = commentId;
    }

    @Override
    public String getPath() {
        return "/cancelPraiseTopicComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // Unlike PraiseTopicComment, neither topic_id nor comment_user_id is sent; the comment id
        // goes under the bare key id.
        AbstractRequest.addToParames(set, "id", "" + commentId);
    }
}
