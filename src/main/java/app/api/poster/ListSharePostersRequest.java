/*
 * Lists share posters from the video service at "/listSharePosters".
 */
package app.api.poster;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ListSharePostersRequest extends BaseVideoRequest {

    public ListSharePostersRequest(Context ctx) {
        super(ctx);
    }


    @Override
    public String getPath() {
        return "/listSharePosters";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        // Every call sends the fixed pair "if"="1", and the request takes no other input.
        AbstractRequest.addToParames(s, "if", "1");
    }
}
