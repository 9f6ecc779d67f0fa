/*
 * Builds the request that deletes one comment under a program, sending both the comment id and the
 * id of the program that owns it to the delete endpoint.
 */
package app.net.request.programcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class DeleteProgramCommentRequest extends SnsRequest {
    private long commentId;
    private int programId;

    public DeleteProgramCommentRequest(Context c, int programId, long commentId) {
        super(c);
        this.commentId = commentId;
        this.programId = programId;
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> p) {
        // The comment goes out as "comment_id" here, while the praise and cancel-praise requests
        // name it plain "id".
        AbstractRequest.addToParames(p, "comment_id", "" + commentId);
        AbstractRequest.addToParames(p, "program_id", "" + programId);
    }
    @Override
    public String getPath() {
        return "/delProgramComment";
    }
}
