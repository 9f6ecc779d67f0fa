/*
 * Asks "/getMovementByIds" through BaseVideoRequest for movements. The id parameter is repeated
 * once for each element of the given collection.
 */
package app.network.training;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class GetMovementByIds extends BaseVideoRequest {
    Collection<Long> ids;

    public GetMovementByIds(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/getMovementByIds";
    }

    /**
     * A null or empty collection adds nothing. For ids [3, 7], id=3 and then id=7 are added in the
     * collection's iteration order.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        if (this.ids != null) {
            for (Long id : this.ids) {
                addToParames(set, "id", id + "");
            }
        }
    }
}
