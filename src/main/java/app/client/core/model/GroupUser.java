/*
 * Links a user id to a group id. Both are primitive longs, so fields that were never set read as
 * 0.
 */
package app.client.core.model;

/**
 * A user's membership of a group.
 */
public class GroupUser {

	private long groupId;

	private long userId;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
