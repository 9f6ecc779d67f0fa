/*
 * Fetches feed tags from path /listFeedTags; prepareParams leaves the parameter set unchanged, so
 * the request adds no fields of its own.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class ListFeedTags extends BaseSnsRequest {

    public ListFeedTags(Context context) {
        super(context);

    }

    @Override
    public String getPath() {
        return "/listFeedTags";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

    }
}
