/*
 * Builds the authenticated request for the union week training total path. It matches
 * MonthlyUnionTrainingTotalRequest except for the path, sending the stored union id as the one
 * union_id parameter in decimal text.
 */
package app.api.leaderboard;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WeeklyUnionTrainingTotalRequest extends AuthServiceRequest {
    private int unionId ;

    public WeeklyUnionTrainingTotalRequest(Context context, int unionId) {
        super(context);
        this.unionId = unionId ;
    }

    @Override
    public String getPath() {
        return "/unionWeekTrainingTotal";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "union_id", ""+unionId);
    }
}
