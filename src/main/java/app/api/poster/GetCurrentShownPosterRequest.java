/*
 * Asks the video service for the poster currently shown, via "/getCurrentShownPoster".
 * prepareParams adds nothing, so the request needs no input beyond the context.
 */
package app.api.poster;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetCurrentShownPosterRequest extends BaseVideoRequest {

    public GetCurrentShownPosterRequest(Context ctx) {
        super(ctx);
    }


    @Override
    public String getPath() {
        return "/getCurrentShownPoster";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
