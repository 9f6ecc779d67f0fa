/*
 * Request for the "/getAllGroups" path that carries no state and adds no parameters, since
 * prepareParams leaves the given set untouched.
 */
package app.api.group;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class GetAllGroups extends BaseSnsRequest {

	public GetAllGroups(Context context) {
		super(context); 
	}

	@Override
	public String getPath() {
		return "/getAllGroups";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
	}
}
