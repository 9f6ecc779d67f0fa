/*
 * A response holding one GroupUser, a group id paired with a user id, alongside the fields
 * inherited from BaseResponse2.
 */
package app.client.core.model.response;

import app.client.core.model.GroupUser;
import app.fitness.core.model.response.BaseResponse2;

public class JoinGroupResponse extends BaseResponse2 {

	private GroupUser groupUser;

	public GroupUser getGroupUser() {
		return groupUser;
	}

	public void setGroupUser(GroupUser groupUser) {
		this.groupUser = groupUser;
	}

}
