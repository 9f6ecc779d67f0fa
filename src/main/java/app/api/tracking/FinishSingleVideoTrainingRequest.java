/*
 * Reports a completed single video to "/finishSingleVideoTraining", sending the video id, optional
 * plan and item ids and, in debug mode, a "TV"="1" pair. Unlike FinishProgramDailyRequest, it sets
 * no retry count.
 */
package app.api.tracking;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import com.talrizo.core.app.AppManager;

import java.util.Set;

public class FinishSingleVideoTrainingRequest extends ServiceRequest {
    private int videoId;
    Integer planId;
    Integer itemId;

    public FinishSingleVideoTrainingRequest(Context context, int videoId, Integer planId, Integer itemId) {
        super(context);
        this.videoId = videoId;

        this.planId=planId;
        this.itemId=itemId;
    }

    @Override
    public String getPath() {
        return "/finishSingleVideoTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> s) {
        s.add(new NameValuePair<String, String>("video_id", "" + videoId));
        // Null plan or item ids are left out. For example, planId 4 with itemId null sends only
        // "video_id" and "plan_id"=4, besides the debug flag.
        if(planId!=null){
            AbstractRequest.addToParames(s,"plan_id",""+planId);
        }
        if(itemId!=null){
            AbstractRequest.addToParames(s,"item_id",""+itemId);
        }

        // Exceptions from the debug check are ignored so parameter building still finishes.
        try {
            if(AppManager.getInstance().isDebugMode()) {
                s.add(NameValuePair.newEntry("TV", "1"));
            }
        }
        catch(Exception ex){

        }
    }


}
