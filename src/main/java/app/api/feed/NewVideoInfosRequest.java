/*
 * Feed request for the /getNewVideoInfos path under the service-info base URL; its empty
 * prepareParams means no request-specific parameters are sent.
 */
package app.api.feed;

import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class NewVideoInfosRequest extends BaseFeedRequest {
    
    public NewVideoInfosRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getPath() {
        return "/getNewVideoInfos";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    
    }
}
