/*
 * Records a praise on a topic comment at /praiseTopicComment, sending topicId as topic_id, the
 * comment id under key id, and commentUserId as comment_user_id.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PraiseTopicComment extends SnsRequest {

    private long topicId;
    private long commentId;
    private long commentUserId;

    /**
     * The arguments are three longs in the order topic, comment, comment user; the compiler cannot
     * catch them being swapped.
     */
    public PraiseTopicComment(Context context, long topicId, long commentId, long commentUserId) {
        super(context);
        this.topicId = topicId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    public String getPath() {
        return "/praiseTopicComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        AbstractRequest.addToParames(set, "topic_id", "" + topicId);
        AbstractRequest.addToParames(set, "id", "" + commentId);
        AbstractRequest.addToParames(set, "comment_user_id", "" + commentUserId);
    }

}
