/*
 * Loads feeds for a group of users from /loadFeedsByUserIds, passing each user id through
 * addToParames under the repeated key user_ids.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class LoadFeedsByUserIds extends BaseSnsRequest {

    Collection<Long> userIds;

    public LoadFeedsByUserIds(Context context, Collection<Long> userIds) {
        super(context);

        this.userIds = userIds;
    }

    @Override
    public String getPath() {
        return "/loadFeedsByUserIds";
    }


    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // A null or empty collection sends no user_ids, and a null element becomes the text
        // "null".
        if (userIds != null) {
            for (Long id : userIds) {
                AbstractRequest.addToParames(set, "user_ids", "" + id);
            }
        }
    }
}
