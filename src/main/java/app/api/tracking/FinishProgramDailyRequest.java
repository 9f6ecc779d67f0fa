/*
 * Reports a finished program day to "/finishProgramDaily". Program and day ids are always sent,
 * plan and item ids only when given, and a "TV" flag is added in debug mode. The constructor sets
 * three retries.
 */
package app.api.tracking;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.util.Set;

public class FinishProgramDailyRequest extends ServiceRequest {
    private int programId;
    private int programDailyId;
    private Integer planId;
    private Integer itemId;

    public FinishProgramDailyRequest(Context context, int programId, int programDailyId, Integer planId, Integer itemId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;
        this.planId=planId;
        this.itemId=itemId;

        this.setRetryCount(3);
    }

    @Override
    public String getPath() {
        return "/finishProgramDaily";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        s.add(new NameValuePair<String, String>("program_id", "" + programId));
        s.add(new NameValuePair<String, String>("program_daily_id", "" + programDailyId));

        // planId and itemId are boxed so callers can pass null to leave them out, and each one is
        // added independently.
        if(planId!=null){
            AbstractRequest.addToParames(s,"plan_id",""+planId);
        }
        if(itemId!=null){
            AbstractRequest.addToParames(s,"item_id",""+itemId);
        }

        // A failure while reading debug mode is swallowed, so the request is still built, only
        // without the "TV" pair.
        try {
            if(AppManager.getInstance().isDebugMode()) {
                s.add(NameValuePair.newEntry("TV", "1"));
            }
        }
        catch(Exception ex){

        }
    }


}
