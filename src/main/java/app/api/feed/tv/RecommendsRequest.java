/*
 * Request to /listRecommends with a single pos parameter taken from the constructor.
 */
package app.api.feed.tv;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class RecommendsRequest extends BaseFeedRequest {
    int pos = 0;

    public RecommendsRequest(Context context, int pos) {
        super(context);
        this.pos = pos;
    }

    @Override
    public String getPath() {
        return "/listRecommends";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // pos is always sent; the field's 0 initializer is overwritten by the constructor, so it
        // never reaches the request.
        AbstractRequest.addToParames(params, "pos", ""+pos);
    }
}
