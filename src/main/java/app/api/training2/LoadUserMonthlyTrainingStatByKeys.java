/*
 * Builds the /loadUserMonthlyTrainingStatByKeys request. It sends the user id once and adds one
 * key parameter per requested key.
 */
package app.api.training2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class LoadUserMonthlyTrainingStatByKeys extends AuthServiceRequest {

	long userId;
	
	Collection<String> keys;
	
	public LoadUserMonthlyTrainingStatByKeys(Context context, long userId, Collection<String> keys) {
		super(context);
		this.userId = userId;
		this.keys = keys;
	}

	@Override
	public String getPath() {
		return "/loadUserMonthlyTrainingStatByKeys";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		AbstractRequest.addToParames(params, "user_id", userId + "");
		if (keys != null) {
			// Each key becomes its own "key" parameter rather than a joined string. With a null
			// collection only user_id is sent.
			for (String key : keys) {
				AbstractRequest.addToParames(params, "key", key);
			}
		}
	}

}
