/*
 * Builds the /loadUserTrainingHistories request, which sends one id parameter for each entry in
 * the given collection.
 */
package app.api.training2;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class LoadUserTrainingHistories extends AuthServiceRequest {

	Collection<Long> ids;
	
	public LoadUserTrainingHistories(Context context, Collection<Long> ids) {
		super(context);
		this.ids = ids;
	}

	@Override
	public String getPath() {
		return "/loadUserTrainingHistories";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if (ids != null) {
			// A null collection adds nothing. A null element is concatenated to the text "null".
			for (Long id : ids) {
				AbstractRequest.addToParames(params, "id", id + "");
			}
		}
	}

}
