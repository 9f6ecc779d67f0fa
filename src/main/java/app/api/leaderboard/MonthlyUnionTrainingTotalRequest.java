/*
 * Builds the authenticated request for the union month training total path. The constructor keeps
 * the union id, and prepareParams sends it as union_id in decimal text, so union 7 goes out as
 * "7".
 */
package app.api.leaderboard;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MonthlyUnionTrainingTotalRequest extends AuthServiceRequest {
    private int unionId ;

    public MonthlyUnionTrainingTotalRequest(Context context, int unionId) {
        super(context);
        this.unionId = unionId ;
    }

    @Override
    public String getPath() {
        return "/unionMonthTrainingTotal";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "union_id", ""+unionId);
    }
}
