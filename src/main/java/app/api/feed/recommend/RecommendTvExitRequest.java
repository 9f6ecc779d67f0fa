/*
 * Request to /listRecommends4TvExit carrying a vip flag and an optional position; the two
 * constructors differ only in whether pos is set, and prepareParams reads both fields.
 */
package app.api.feed.recommend;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class RecommendTvExitRequest extends BaseFeedRequest {
    boolean vip;
    /**
     * Stays null with the two-argument constructor, in which case pos is omitted.
     */
    Integer pos;
    public RecommendTvExitRequest(Context context, boolean vip) {
        super(context);
        this.vip = vip;
    }

    public RecommendTvExitRequest(Context context, boolean vip, Integer pos) {
      super(context);
      this.vip = vip;
      this.pos = pos;
    }
    
    @Override
    public String getPath() {
        return "/listRecommends4TvExit";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // vip is always sent, as "1" for true and "0" for false.
        if(vip){
            AbstractRequest.addToParames(params, "vip", "1");
        }
        else{
            AbstractRequest.addToParames(params, "vip", "0");
        }

        if (pos != null){
          AbstractRequest.addToParames(params,"pos", pos+"");
        }
    }
}
