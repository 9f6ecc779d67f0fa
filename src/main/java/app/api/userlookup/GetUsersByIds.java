/*
 * Builds the request for the /getUserByIds path, which sends one id parameter for each user id in
 * the collection.
 */
package app.api.userlookup;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetUsersByIds extends AuthServiceRequest{

	private Collection<Long> userIds;
	
	public GetUsersByIds(Context context, Collection<Long> userIds) {
		super(context);
		this.userIds = userIds;
	}

	@Override
	public String getPath() {
		// The path uses the singular "User" even though the class name is plural.
		return "/getUserByIds";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		if (userIds != null) {
			for (Long uid : userIds) {
				// The pairs are built directly rather than through AbstractRequest.addToParames. A
				// null collection adds no parameters.
				params.add(new NameValuePair<String, String>("id", uid + ""));
			}
		}
	}

}
