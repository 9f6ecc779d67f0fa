/*
 * Asks the video service for recommended videos at "/getRecommendVideo". The empty prepareParams
 * adds nothing to the parameter set.
 */
package app.api.video;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetRecommendVideoRequest extends BaseVideoRequest {

    public GetRecommendVideoRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getPath() {
        return "/getRecommendVideo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {}

}
