/*
 * Deletes a comment from a group topic at /delGroupTopicComment, sending both comment_id and
 * topic_id.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class DeleteGroupTopicComment extends SnsRequest {

    private long commentId;
    private long topicId;


    /**
     * The constructor takes topicId before commentId, the reverse of the field order; since both
     * are long, swapping the arguments still compiles and targets a different comment.
     */
    public DeleteGroupTopicComment(Context context, long topicId, long commentId) {
        super(context);
        this.commentId = commentId;
        this.topicId = topicId;
    }

    @Override
    public String getPath() {
        return "/delGroupTopicComment";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        AbstractRequest.addToParames(set, "comment_id", "" + commentId);
        AbstractRequest.addToParames(set, "topic_id", "" + topicId);
    }

}
