/*
 * Adds an item to favorites through the /addFavInfo endpoint, sending the int infoId as decimal
 * text under info_id; a primitive int cannot be null, so the pair is always sent.
 */
package app.request.favorite;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class AddFavInfoRequest extends ServiceRequest {

    int infoId;

    public AddFavInfoRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    public String getPath() {
        return "/addFavInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "info_id", "" + infoId);
    }
}
