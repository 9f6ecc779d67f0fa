/*
 * Request for the "/followsMonthTrainingTotal" path that needs only a Context and adds no
 * parameters of its own.
 */
package app.api.training;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class FollowsMonthTrainingTotal extends BaseSnsRequest {
	
	public FollowsMonthTrainingTotal(final Context context){
		super(context);
	}
	
	@Override
    public String getPath() {
        return "/followsMonthTrainingTotal";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		
		
	}
	
}
