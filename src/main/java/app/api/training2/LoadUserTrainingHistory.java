/*
 * Builds the /loadUserTrainingHistory request from a single long value held in userId.
 */
package app.api.training2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class LoadUserTrainingHistory extends AuthServiceRequest {

	long userId;
	
	public LoadUserTrainingHistory(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public String getPath() {
		return "/loadUserTrainingHistory";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// The value stored as userId goes out under the name "id", not "user_id".
		AbstractRequest.addToParames(params, "id", userId + "");
	}

}
