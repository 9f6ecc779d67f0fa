/*
 * Request for the path /listTrainingRecommends; prepareParams adds nothing, so any parameters come
 * from BaseVideoRequest alone.
 */
package app.training.request;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class TrainingRecommendsRequest extends BaseVideoRequest {
    public TrainingRecommendsRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listTrainingRecommends";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
    }

}
