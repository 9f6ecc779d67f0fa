/*
 * Asks the video service for the program categories of one type via "/getProgramCatByType".
 */
package app.api.program;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetProgramCatByTypeRequest extends BaseVideoRequest {

    private int type;

    public GetProgramCatByTypeRequest(Context ctx, int type) {
        super(ctx);

        this.type=type;
    }


    @Override
    public String getPath() {
        return "/getProgramCatByType";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        // The int type is always sent as a decimal string, including 0 or negative values, as the
        // single "type" pair.
        s.add(new NameValuePair<String, String>("type", ""+type));
    }
}
