/*
 * Builds a request to /getUserStatByIds that asks about several users at once by repeating the id
 * key.
 */
package app.net.user;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetUserStatsByIds extends BaseSnsRequest {
    private Collection<Long> userIds;
    public GetUserStatsByIds(Context context, Collection<Long> userIds) {
        super(context);
        this.userIds = userIds;
    }

    @Override
    public String getPath() {
        return "/getUserStatByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection adds nothing; otherwise each element becomes its own "id" pair, so ids
        // 3 and 8 give id="3" and id="8".
        if(null != this.userIds) {
            for(Long id : userIds) {
                params.add(new NameValuePair<String, String>("id", id + ""));
            }
        }
    }
}
