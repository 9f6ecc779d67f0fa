/*
 * Fetches the program plan list from "/listProgramPlan". It extends AuthServiceRequest instead of
 * the video base and adds no parameters.
 */
package app.api.program;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class ListProgramPlanRequest extends AuthServiceRequest {

    public ListProgramPlanRequest(Context ctx) {
        super(ctx);

    }

    @Override
    public String getPath() {
        return "/listProgramPlan";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
