/*
 * Request for "/loadPartakeTopics" that pages through topics. page_index and page_size are always
 * added, and user_id is added only when a user id is supplied.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadPartakeTopics extends SnsRequest {

	public LoadPartakeTopics(Context context, Long userId, int pageIndex, int pageSize) {
		super(context); 
		this.userId = userId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	private Long userId;
	private int pageIndex;
	private int pageSize;

	@Override
	public String getPath() {
		return "/loadPartakeTopics";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// One call adds both pairs, with names and values alternating in the argument list.
		AbstractRequest.addToParames(params, "page_index", pageIndex + "", "page_size", pageSize + "");
		// Only null omits the user filter here; 0 would be sent as "0".
		if (userId != null) {
			AbstractRequest.addToParames(params, "user_id", userId + "");
		}
	}
}
