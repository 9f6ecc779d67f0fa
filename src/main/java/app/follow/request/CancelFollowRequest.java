/*
 * Asks the social service to stop following one user through /cancelFollow, sending that user's id
 * as "user_id".
 */
package app.follow.request;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class CancelFollowRequest extends SnsRequest {
    private long userId;

    public CancelFollowRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }
    @Override
    public String getPath() {
        return "/cancelFollow";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The pair is built directly rather than through AbstractRequest.addToParames. The long id
        // is rendered as decimal text.
        params.add(new NameValuePair<>("user_id", "" + userId));
    }
}
