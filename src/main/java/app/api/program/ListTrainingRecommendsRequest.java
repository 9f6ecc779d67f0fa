/*
 * Requests training recommendations from the video service at "/listTrainingRecommends".
 * prepareParams leaves the parameter set unchanged, so callers pass only a context.
 */
package app.api.program;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class ListTrainingRecommendsRequest extends BaseVideoRequest {

    public ListTrainingRecommendsRequest(Context ctx) {
        super(ctx);

    }


    @Override
    public String getPath() {
        return "/listTrainingRecommends";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
