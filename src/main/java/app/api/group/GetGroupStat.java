/*
 * Request for "/getGroupStat" that keeps the list of group ids given at construction and adds one
 * "group_id" parameter per element.
 */
package app.api.group;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class GetGroupStat extends BaseSnsRequest {

	public GetGroupStat(Context context, List<Long> groupIds) {
		super(context);
		this.groupIds = groupIds;
	}

	private List<Long> groupIds;

	@Override
	public String getPath() {
		return "/getGroupStat";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// A null list adds nothing. A null element inside a non-null list throws
		// NullPointerException at toString.
		if (groupIds != null) {
			for (Long id : groupIds) {
				params.add(new NameValuePair<String, String>("group_id", id.toString()));
			}
		}
	}
}
