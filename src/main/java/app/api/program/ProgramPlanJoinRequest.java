/*
 * Joins one program plan by posting its id to "/programPlanJoin". BatchProgramPlanJoinRequest does
 * the same for many ids.
 */
package app.api.program;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ProgramPlanJoinRequest extends ServiceRequest {

    int programId;

    public ProgramPlanJoinRequest(Context ctx, int programId) {
        super(ctx);
        this.programId=programId;
    }

    @Override
    public String getPath() {
        return "/programPlanJoin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        // The primitive id is always sent as "program_id". No retry count is set here, unlike the
        // batch join's five.
        AbstractRequest.addToParames(s, "program_id", ""+programId );
    }
}
