/*
 * Request to /listRecommends4Tv built like the TV-exit recommendation request: a required vip flag
 * sent as 1 or 0, plus a nullable position.
 */
package app.api.feed.tv;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class TvRecommendsRequest extends BaseFeedRequest {
    boolean vip;
    Integer pos;
    public TvRecommendsRequest(Context context, boolean vip, Integer pos) {
        super(context);
        this.vip = vip;
        this.pos = pos;
    }

    @Override
    public String getPath() {
        return "/listRecommends4Tv";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if(vip){
            AbstractRequest.addToParames(params, "vip", "1");
        }
        else{
            AbstractRequest.addToParames(params, "vip", "0");
        }

        // A null pos leaves the parameter out; e.g. pos 4 adds pos=4.
        if (pos != null){
            AbstractRequest.addToParames(params,"pos", pos+"");
        }
    }
}
