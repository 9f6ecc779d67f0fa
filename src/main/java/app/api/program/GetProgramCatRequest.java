/*
 * Requests all program categories from the video service at "/getProgramCat". Unlike the by-type
 * request, it sends no parameters.
 */
package app.api.program;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetProgramCatRequest extends BaseVideoRequest {

    public GetProgramCatRequest(Context ctx) {
        super(ctx);

    }


    @Override
    public String getPath() {
        return "/getProgramCat";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
