/*
 * Fetches program statistics for one user from "/getUserProgramStats" through AuthServiceRequest.
 * It sends the user id and, in debug mode, "TV"="1".
 */
package app.api.tracking;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.util.Set;

public class GetUserProgramStatsRequest extends AuthServiceRequest {

    long userId;

    public GetUserProgramStatsRequest(Context context,long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/getUserProgramStats";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        AbstractRequest.addToParames(s,"user_id",""+userId);
        // Any exception while checking debug mode is dropped, leaving just the "user_id" pair.
        try {
            if(AppManager.getInstance().isDebugMode()) {
                s.add(NameValuePair.newEntry("TV", "1"));
            }
        }
        catch(Exception ex){

        }
    }


}
