/*
 * Asks the /queryUserConfig path through AuthServiceRequest and adds no parameters of its own.
 */
package app.api.userconfig;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class QueryUserConfig extends AuthServiceRequest{

	
	public QueryUserConfig(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/queryUserConfig";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
	}

}
