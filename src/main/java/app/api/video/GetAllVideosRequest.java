/*
 * Requests every video from the video service at "/getAllVideos". It takes only a context and adds
 * no parameters.
 */
package app.api.video;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetAllVideosRequest extends BaseVideoRequest {

    public GetAllVideosRequest(Context ctx) {
        super(ctx);
    }


    @Override
    public String getPath() {
        return "/getAllVideos";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
