/*
 * A response holding a list of GroupStat entries, each a group id with its member count, stored
 * and returned as given.
 */
package app.client.core.model.response;

import app.client.core.model.GroupStat;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class GroupStatsResponse extends BaseResponse2 {

	private List<GroupStat> groupStats;

	public List<GroupStat> getGroupStats() {
		return groupStats;
	}

	public void setGroupStats(List<GroupStat> groupStats) {
		this.groupStats = groupStats;
	}

}
