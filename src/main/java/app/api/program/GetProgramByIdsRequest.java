/*
 * Fetches programs by id from the video service at "/getProgramByIds", adding an "id" pair for
 * each id passed in.
 */
package app.api.program;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetProgramByIdsRequest extends BaseVideoRequest {
    private Collection<Integer> ids;

    public GetProgramByIdsRequest(Context ctx, Collection<Integer> ids) {
        super(ctx);

        this.ids=ids;
    }


    @Override
    public String getPath() {
        return "/getProgramByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        if(ids!=null) {
            // The loop unboxes each element to int before formatting it. A null collection sends
            // no ids.
            for (int i : ids) {
                s.add(new NameValuePair<String, String>("id", "" + i));
            }
        }
    }
}
