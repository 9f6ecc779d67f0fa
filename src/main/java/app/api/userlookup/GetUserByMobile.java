/*
 * Builds the /getUserByMobile request, which looks up a user by the given mobile string.
 */
package app.api.userlookup;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class GetUserByMobile extends ServiceRequest {

	String mobile;
	
	public GetUserByMobile(Context context, String mobile) {
		super(context);
		this.mobile = mobile;
	}

	@Override
	public String getPath() {
		return "/getUserByMobile";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// The mobile string is passed through without trimming or a null check.
		AbstractRequest.addToParames(params, "mobile", mobile);
	}
}
