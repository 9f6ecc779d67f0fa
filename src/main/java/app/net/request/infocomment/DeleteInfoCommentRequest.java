/*
 * Builds the request that deletes one comment under an info post, sending both the comment id and
 * the id of the post that owns it to the delete endpoint.
 */
package app.net.request.infocomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class DeleteInfoCommentRequest extends SnsRequest {
    private long commentId;
    private int infoId;

    public DeleteInfoCommentRequest(Context c, int infoId, long commentId) {
        super(c);
        this.commentId = commentId;
        this.infoId = infoId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // Both ids are turned into decimal text by string concatenation, and here the comment goes
        // out as "comment_id" rather than the plain "id" used by the praise requests.
        AbstractRequest.addToParames(p, "comment_id", "" + commentId);
        AbstractRequest.addToParames(p, "info_id", "" + infoId);
    }
    @Override
    public String getPath() {
        return "/delInfoComment";
    }
}
