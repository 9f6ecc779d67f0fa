/*
 * Builds the parameters for paging older messages from "/loadMoreMessages": any number of type
 * filters, a last_id cursor and a page size.
 */
package app.api.message;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreMessagesRequest extends BaseSnsRequest {
	private int types[];
	private long lastId;
	private int pageSize;

	public LoadMoreMessagesRequest(Context context, int types[], long lastId, int pageSize) {
		super(context);
		this.types = types;
		this.lastId = lastId;
		this.pageSize = pageSize;
	}

	@Override
	public String getPath() {
		return "/loadMoreMessages";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Each type is passed to addToParames as its own "type" entry, so {1, 3} gives two of
		// them. A null array sends no type filter.
		if (this.types != null) {
			for (int t : this.types) {
				AbstractRequest.addToParames(params, "type", "" + t);
			}
		}

		params.add(new NameValuePair<>("last_id", "" + this.lastId));
		params.add(new NameValuePair<>("page_size", "" + this.pageSize));
	}

}
