/*
 * A response carrying three separate lists: groups, long ids named hotIds, and GroupStat member
 * counts. Each list is set and returned by reference, and nothing here keeps the three lists
 * consistent with each other.
 */
package app.client.core.model.response;

import app.client.core.model.Group;
import app.client.core.model.GroupStat;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class GroupListResponse extends BaseResponse2 {

	private List<Group> groups;

	private List<Long> hotIds;

	private List<GroupStat> groupStats;

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public List<Long> getHotIds() {
		return hotIds;
	}

	public void setHotIds(List<Long> hotIds) {
		this.hotIds = hotIds;
	}

	public List<GroupStat> getGroupStats() {
		return groupStats;
	}

	public void setGroupStats(List<GroupStat> groupStats) {
		this.groupStats = groupStats;
	}

}
