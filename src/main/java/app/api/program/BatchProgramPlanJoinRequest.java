/*
 * Joins several program plans in one call to "/batchProgramPlanJoin", built on ServiceRequest
 * rather than the video service base. Each program id becomes a "program_id" pair and each daily
 * id an indexed "daily_id" entry. Both constructors set five retries.
 */
package app.api.program;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class BatchProgramPlanJoinRequest extends ServiceRequest {

    Collection<Integer> programIds;

    Collection<Integer> dailyIds;

    public BatchProgramPlanJoinRequest(Context ctx, Collection<Integer> ids) {
        super(ctx);
        this.programIds = ids;

        // Null ids leave dailyIds null, so nothing is sent. Ids {7, 9} give dailyIds [0, 0].
        if(programIds!=null){
            dailyIds=new ArrayList<Integer>();
            for(int i=0;i<programIds.size();i++){
                dailyIds.add(0);
            }
        }

        this.setRetryCount(5);
    }

    public BatchProgramPlanJoinRequest(Context ctx, Collection<Integer> ids,Collection<Integer> dailyIds) {
        super(ctx);
        this.programIds = ids;

        this.dailyIds=dailyIds;

        this.setRetryCount(5);
    }

    @Override
    public String getPath() {
        return "/batchProgramPlanJoin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        if(programIds!=null) {
            for (Integer id : programIds) {
                AbstractRequest.addToParames(s, "program_id", "" + id);
            }
        }
        if(dailyIds!=null){
            int idx=0;
            for (Integer id : dailyIds) {
                // The index counts from 0 in iteration order and is passed as a third argument, so
                // [0, 0] yields entries tagged "0" and "1".
                s.add(NameValuePair.newEntry("daily_id","" +id, ""+idx));
                idx++;
            }
        }
    }
}
