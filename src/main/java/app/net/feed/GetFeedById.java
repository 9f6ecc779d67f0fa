/*
 * Asks for a single feed at path /getFeedById, sending the long id from the constructor as the id
 * parameter.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class GetFeedById extends BaseSnsRequest {

    private long feedId;

    public GetFeedById(Context context, long feedId) {
        super(context);
        this.feedId = feedId;
    }

    @Override
    public String getPath() {
        return "/getFeedById";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // Because feedId is a primitive long, this pair is added on every call; 42L is sent as
        // "42".
        set.add(new NameValuePair<String, String>("id", "" + feedId));
    }
}
