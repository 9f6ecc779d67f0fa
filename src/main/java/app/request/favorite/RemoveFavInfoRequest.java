/*
 * Removes an item from favorites through the /removeFavInfo endpoint, sending the int infoId as
 * decimal text under info_id, the same parameter the add request uses.
 */
package app.request.favorite;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class RemoveFavInfoRequest extends ServiceRequest {

    int infoId;

    public RemoveFavInfoRequest(Context context, int infoId) {
        super(context);
        this.infoId = infoId;
    }

    @Override
    public String getPath() {
        return "/removeFavInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "info_id", "" + infoId);
    }
}
