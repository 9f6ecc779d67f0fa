/*
 * Parameterless feed request to the /getNowVideoInfo path, using the service-info base URL set by
 * BaseFeedRequest and adding no parameters of its own.
 */
package app.api.feed.tv;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class NowVideoInfoRequest extends BaseFeedRequest {
    public NowVideoInfoRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getNowVideoInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
