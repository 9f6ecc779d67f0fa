/*
 * Builds the request that praises one info comment, sending the info post id, the comment id and
 * the id of the user who wrote that comment.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PraiseInfoCommentRequest extends SnsRequest {
    private long commentId;
    private int infoId;
    long commentUserId;

    public PraiseInfoCommentRequest(Context c, int infoId, long commentId, long commentUserId) {
        super(c);
        this.infoId = infoId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        AbstractRequest.addToParames(p, "info_id", "" + infoId);
        // The comment id goes out under the plain name "id", as in the cancel-praise request,
        // while the post goes out as "info_id" and the comment author as "comment_user_id".
        AbstractRequest.addToParames(p, "id", "" + commentId);
        AbstractRequest.addToParames(p, "comment_user_id", commentUserId + "");
    }
    @Override
    public String getPath() {
        return "/praiseInfoComment";
    }
}
