/*
 * Request for the "/followsWeekTrainingTotal" path that needs only a Context and adds no
 * parameters.
 */
package app.api.training;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class FollowsWeekTrainingTotal extends BaseSnsRequest {
	
	public FollowsWeekTrainingTotal(final Context context){
		super(context);
	}
	
	@Override
    public String getPath() {
        return "/followsWeekTrainingTotal";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		
		
	}
	
}
