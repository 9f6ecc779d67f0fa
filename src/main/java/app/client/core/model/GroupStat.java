/*
 * Pairs a group id with its member count. The id is a boxed Long and may be null, while an unset
 * memberCount reads as 0.
 */
package app.client.core.model;

/**
 * How many members a group has.
 */
public class GroupStat {

	private Long groupId;

	private int memberCount;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

}
