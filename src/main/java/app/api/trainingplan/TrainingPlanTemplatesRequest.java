/*
 * Loads training plan templates by id through an authenticated request. prepareParams adds one
 * templateIds pair per id in the stored collection, in the collection's iteration order.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class TrainingPlanTemplatesRequest extends AuthServiceRequest {
    Collection<Integer> templateIds;
    public TrainingPlanTemplatesRequest(Context applicationContext, Collection<Integer> templateIds) {
        super(applicationContext);
        this.templateIds = templateIds ;
    }

    @Override
    public String getPath() {
        return "/loadTrainingPlanTemplates";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection adds no templateIds pair at all, and a null element becomes the text
        // null. For example, ids 3 and 8 give two pairs, "3" and "8".
        if(templateIds!=null){
            for(Integer templateId : templateIds){
                AbstractRequest.addToParames(params, "templateIds", ""+templateId );
            }
        }
    }
}
