/*
 * Builds a request to /listAttendStSquare that can be scoped to one user through a nullable id.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class ListAttendSquare extends BaseSnsRequest {

    /**
     * Boxed so that null can stand for no user filter.
     */
    Long userId;
    public ListAttendSquare(Context context, Long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/listAttendStSquare";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // With a null id no user_id entry is added at all; otherwise 15 is sent as "15".
        if (userId != null) {
            AbstractRequest.addToParames(params, "user_id", userId + "");
        }
    }
}
