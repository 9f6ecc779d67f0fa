/*
 * Requests several feeds at once from /getFeedByIds, calling addToParames with the repeated key id
 * for each element of the given collection.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetFeedsByIds extends BaseSnsRequest {


    Collection<Long> feedIds;

    public GetFeedsByIds(Context context, Collection<Long> feedIds) {
        super(context);

        this.feedIds = feedIds;
    }

    @Override
    public String getPath() {
        return "/getFeedByIds";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // A null collection adds no id parameters at all, and a null element would be sent as the
        // text "null".
        if (feedIds != null) {
            for (Long id : feedIds) {
                AbstractRequest.addToParames(set, "id", "" + id);
            }
        }
    }
}
