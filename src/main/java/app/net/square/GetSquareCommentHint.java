/*
 * Builds a request to /getStSquareCommentHint for one feed, identified by the id given to the
 * constructor.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class GetSquareCommentHint extends BaseSnsRequest {

    long feedId;

    public GetSquareCommentHint(Context context, long feedId) {
        super(context);
        this.feedId = feedId;
    }

    @Override
    public String getPath() {
        return "/getStSquareCommentHint";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The id is a primitive long and so is always present; feed_id is added on every call,
        // with 7 sent as "7".
        AbstractRequest.addToParames(params, "feed_id", feedId + "");
    }

}
