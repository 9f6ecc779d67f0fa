/*
 * Follows one or more users through /follow. Both constructors store the ids as an array, and
 * prepareParams adds one "user_id" parameter for each id.
 */
package app.follow.request;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class FollowRequest extends SnsRequest {
    private Long[] userIds;

    public FollowRequest(Context context, List<Long> userIds) {
        super(context);
        // toArray copies the list into a new array, so later changes to the list do not reach the
        // request. A null list throws NullPointerException here.
        this.userIds = userIds.toArray(new Long[0]);
    }

    public FollowRequest(Context context, Long... userIds) {
        super(context);
        // The varargs array is kept as given. Calling with no ids leaves the array empty, so no
        // user_id is sent.
        this.userIds = userIds;
    }

    @Override
    public String getPath() {
        return "/follow";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (userIds != null) {
            // Each Long is unboxed to long, so a null element throws NullPointerException.
            for (long id : userIds) {
                params.add(new NameValuePair<>("user_id", id + ""));
            }
        }
    }
}
