/*
 * Reports the start of a program day to "/startProgramDaily" with the same parameters as
 * FinishProgramDailyRequest: program and day ids always, plan and item ids when non-null, and
 * "TV"="1" in debug mode. No retry count is set here, while the finish request asks for three.
 */
package app.api.tracking;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.util.Set;

public class StartProgramDailyRequest extends ServiceRequest {
    private int programId;
    private int programDailyId;
    private Integer planId;
    private Integer itemId;

    public StartProgramDailyRequest(Context context, int programId, int programDailyId, Integer planId, Integer itemId) {
        super(context);
        this.programId = programId;
        this.programDailyId = programDailyId;

        this.planId=planId;
        this.itemId=itemId;
    }

    @Override
    public String getPath() {
        return "/startProgramDaily";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        s.add(new NameValuePair<String, String>("program_id", "" + programId));
        s.add(new NameValuePair<String, String>("program_daily_id", "" + programDailyId));

        // Each optional id is checked on its own, so a plan id without an item id, or the reverse,
        // is allowed.
        if(planId!=null){
            AbstractRequest.addToParames(s,"plan_id",""+planId);
        }
        if(itemId!=null){
            AbstractRequest.addToParames(s,"item_id",""+itemId);
        }
        // Errors from the debug-mode lookup are caught and ignored, so they cannot stop the
        // request from being built.
        try {
            if(AppManager.getInstance().isDebugMode()) {
                s.add(NameValuePair.newEntry("TV", "1"));
            }
        }
        catch(Exception ex){

        }
    }


}
