/*
 * Builds the request that praises one program comment, sending the program id, the comment id and
 * the id of the user who wrote that comment.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PraiseProgramCommentRequest extends SnsRequest {
    private long commentId;
    /**
     * The program id is held as a long here, whereas the other program requests take an int.
     */
    private long programId;
    private long commentUserId;

    public PraiseProgramCommentRequest(Context c, long programId, long commentId, long commentUserId) {
        super(c);
        this.programId = programId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // The comment id goes out under the plain name "id", as in the cancel-praise request,
        // alongside "program_id" and "comment_user_id".
        AbstractRequest.addToParames(p, "program_id", "" + programId);
        AbstractRequest.addToParames(p, "id", "" + commentId);
        AbstractRequest.addToParames(p, "comment_user_id", commentUserId + "");
    }
    @Override
    public String getPath() {
        return "/praiseProgramComment";
    }
}
