/*
 * Requests the channel list from the video service at "/getChannels". It sends no parameters of
 * its own, so prepareParams leaves the set unchanged.
 */
package app.api.channel;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetChannelsRequest extends BaseVideoRequest {

    public GetChannelsRequest(Context ctx) {
        super(ctx);
    }


    @Override
    public String getPath() {
        return "/getChannels";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {

    }
}
