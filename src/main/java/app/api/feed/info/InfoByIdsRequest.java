/*
 * Feed request to /getInfoByIds that sends one repeated id parameter for each element of the given
 * collection.
 */
package app.api.feed.info;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class InfoByIdsRequest extends BaseFeedRequest {
    Collection<Integer> ids;

    public InfoByIdsRequest(Context context, Collection<Integer> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/getInfoByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String,String>> params){
        // A null collection sends no id at all, while a null element would be sent as the string
        // "null" because it is concatenated to "".
        if (ids != null){
            for (Integer id : ids){
                params.add(new NameValuePair<String, String>("id", ""+id));
            }
        }
    }
}
