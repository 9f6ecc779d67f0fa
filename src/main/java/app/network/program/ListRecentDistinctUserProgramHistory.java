/*
 * Requests "/listRecentDistinctUserProgramHistory" through AuthServiceRequest for a single
 * program. The program id is fixed at construction and is the one parameter sent.
 */
package app.network.program;

import app.net.base.AuthServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class ListRecentDistinctUserProgramHistory extends AuthServiceRequest {
    private int programId;

    public ListRecentDistinctUserProgramHistory(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        return "/listRecentDistinctUserProgramHistory";
    }

    /**
     * program_id is always added, even for an id of 0, because the int field has no unset state.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "program_id", this.programId + "");
    }
}
