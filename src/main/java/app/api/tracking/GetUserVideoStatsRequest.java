/*
 * Fetches video statistics for one user from "/getUserVideoStats" on the authenticated base. Its
 * parameters match GetUserProgramStatsRequest: "user_id" plus a debug-only "TV" pair.
 */
package app.api.tracking;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.util.Set;

public class GetUserVideoStatsRequest extends AuthServiceRequest {
    private long userId;

    public GetUserVideoStatsRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/getUserVideoStats";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        s.add(new NameValuePair<String, String>("user_id", "" + userId));
        // If reading debug mode throws, the error is swallowed and the request goes out with only
        // "user_id".
        try {
            if(AppManager.getInstance().isDebugMode()) {
                s.add(NameValuePair.newEntry("TV", "1"));
            }
        }
        catch(Exception ex){

        }
    }


}
