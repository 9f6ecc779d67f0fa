/*
 * Request for "/getJoinedGroups" that sends the user id given at construction as its only
 * "user_id" parameter.
 */
package app.api.group;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class GetJoinedGroups extends BaseSnsRequest {

	public GetJoinedGroups(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	private long userId;

	@Override
	public String getPath() {
		return "/getJoinedGroups";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// The primitive long is added on every call, so an id of 0 is sent as "0".
		params.add(new NameValuePair<>("user_id", ""+userId));
	}
}
