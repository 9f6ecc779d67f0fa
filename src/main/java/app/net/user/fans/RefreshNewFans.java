/*
 * Builds a request to /refreshNewFans that takes only a context.
 */
package app.net.user.fans;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshNewFans extends BaseSnsRequest {

    public RefreshNewFans(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/refreshNewFans";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The page size is a constant, so every call sends page_size="500", and the constructor
        // offers no way to change it.
        AbstractRequest.addToParames(params, "page_size", "500");
    }
}
