/*
 * A response holding one GroupStat, a group id with its member count, beside the fields inherited
 * from BaseResponse2.
 */
package app.client.core.model.response;

import app.client.core.model.GroupStat;
import app.fitness.core.model.response.BaseResponse2;

public class GroupStateResponse extends BaseResponse2 {

	private GroupStat groupStat;

	public GroupStat getGroupStat() {
		return groupStat;
	}

	public void setGroupStat(GroupStat groupStat) {
		this.groupStat = groupStat;
	}

}
