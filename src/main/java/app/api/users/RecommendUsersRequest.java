/*
 * Builds the request for the path ending in IncludingNear. prepareParams sends one showed_ids pair
 * per id in the stored collection, and a null collection sends none.
 */
package app.api.users;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class RecommendUsersRequest extends ServiceRequest {
    Collection<Long> showedIds ;
    public RecommendUsersRequest(Context context, Collection<Long> showedIds) {
        super(context);
        this.showedIds = showedIds ;
    }

    @Override
    public String getPath() {
        return "/loadRecommendUsersIncludingNear";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if(this.showedIds!=null){
            // Each id is appended as decimal text, so ids 101 and 205 give two showed_ids pairs. A
            // null element becomes the text null.
            for(Long id : this.showedIds){
                AbstractRequest.addToParames(params, "showed_ids", ""+id);
            }

        }
    }
}
