/*
 * Lists a user's favorites through the /listFavInfo endpoint; the long userId is sent as decimal
 * text under user_id, so 1001 becomes the string 1001, and it is always present.
 */
package app.request.favorite;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ListFavInfoRequest extends ServiceRequest {

    long userId;

    public ListFavInfoRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }


    @Override
    public String getPath() {
        return "/listFavInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "user_id", "" + userId);
    }
}
