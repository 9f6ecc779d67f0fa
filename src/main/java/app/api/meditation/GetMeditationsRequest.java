/*
 * Fetches meditations by id from the video service, adding one "id" parameter for each element of
 * the collection given to the constructor.
 */
package app.api.meditation;

import app.api.base.BaseVideoRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetMeditationsRequest extends BaseVideoRequest {

    Collection<Integer> ids;

    public GetMeditationsRequest(Context ctx, Collection<Integer> ids) {
        super(ctx);

        this.ids=ids;
    }


    @Override
    public String getPath() {
        return "/getMeditations";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        // A null collection adds no ids rather than failing.
        if(ids!=null) {
            for (Integer i : ids) {
                AbstractRequest.addToParames(s, "id", "" + i);
            }
        }
    }
}
