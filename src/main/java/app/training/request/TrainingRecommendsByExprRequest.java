/*
 * Request for the path /listTrainingRecommendsByExpr; prepareParams adds nothing, so any
 * parameters come from BaseVideoRequest alone.
 */
package app.training.request;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class TrainingRecommendsByExprRequest extends BaseVideoRequest {
    public TrainingRecommendsByExprRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listTrainingRecommendsByExpr";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
    }

}
