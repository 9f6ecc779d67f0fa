/*
 * Requests one page of a user's partake records from "/loadPartakeInfos", sending user_id,
 * page_index and page_size as text.
 */
package app.api.partake;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PartakeInfosRequest extends SnsRequest {
	private long userId;
	private int pageIndex;
	private int pageSize;
	public PartakeInfosRequest(Context context, long userId, int pageIndex, int pageSize) {
		super(context);
		this.userId = userId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String getPath() {
		return "/loadPartakeInfos";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// All three are handed to addToParames in one call as alternating names and values, so any
		// change must keep each name next to its value.
		AbstractRequest.addToParames(params, "user_id", "" + userId, "page_index", "" + pageIndex, "page_size", "" + pageSize);
	}

}
