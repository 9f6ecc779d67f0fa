/*
 * Sets the priv flag of one feed at /updateFeedPriv, sending feed_id and priv.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class UpdateFeedPriv extends SnsRequest {

    private long feedId;
    private boolean priv;

    public UpdateFeedPriv(Context context, long feedId, boolean priv) {
        super(context);
        this.feedId = feedId;
        this.priv = priv;
    }

    @Override
    public String getPath() {
        return "/updateFeedPriv";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // priv goes out as "1" when true and "0" when false; feed_id follows as the decimal form
        // of the long.
        AbstractRequest.addToParames(set, "priv", priv ? "1" : "0");
        AbstractRequest.addToParames(set, "feed_id", "" + feedId);
    }
}
