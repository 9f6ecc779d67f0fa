/*
 * Request for "/loadGroupTopicPage" that fetches one page of topics. The page index and size are
 * always sent. Group, elite, hot, key and user filters are each sent only when present, and the
 * user filter also needs a real id.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadGroupTopicPage extends SnsRequest {

	public LoadGroupTopicPage(Context context, Long userId, Long groupId, String key, int pageIndex, int pageSize, String elite, String hot) {
		super(context); 
		this.userId = userId;
		this.groupId = groupId;
		this.key = key;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.elite = elite;
		this.hot = hot;
	}

	private Long groupId;
	private Long userId;
	private String key;
	private int pageIndex;
	private int pageSize = 20;
	private String elite;
	private String hot;

	@Override
	public String getPath() {
		return "/loadGroupTopicPage";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// groupId is a boxed Long, and Long.toString unboxes it, so the null check must come first
		// or a missing group would throw.
		if (groupId != null){
			params.add(new NameValuePair<java.lang.String, java.lang.String>("group_id", java.lang.Long.toString(groupId)));
		}
		// Paging values are primitives and go out on every call, for example page_index "0" and
		// page_size "20".
		params.add(new NameValuePair<java.lang.String, java.lang.String>("page_index", pageIndex+""));
		params.add(new NameValuePair<java.lang.String, java.lang.String>("page_size", pageSize+""));
		// elite, hot and key are passed through as the given strings. Only null omits them, so an
		// empty string is still sent.
		if (elite != null){
			params.add(new NameValuePair<java.lang.String, java.lang.String>("elite", elite));
		}
		if (hot != null){
			params.add(new NameValuePair<java.lang.String, java.lang.String>("hot", hot));
		}
		if (key != null){
			params.add(new NameValuePair<java.lang.String, java.lang.String>("key", key));
		}
		// no user filter for 0 or Long.MAX_VALUE
		if (userId != null && userId != Long.MAX_VALUE && userId!=0){
			// For example, a null userId or 0 sends no "user_id", while 12345 sends "12345". The
			// null test must lead because the later comparisons unbox the Long.
			AbstractRequest.addToParames(params, "user_id", userId + "");
		}
	}
}
