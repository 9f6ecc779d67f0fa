/*
 * A response holding a list of GroupUser links, each pairing a group id with a user id, stored and
 * returned as given.
 */
package app.client.core.model.response;

import app.client.core.model.GroupUser;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class GroupUsersResponse extends BaseResponse2 {

	private List<GroupUser> groupUsers;

	public List<GroupUser> getGroupUsers() {
		return groupUsers;
	}

	public void setGroupUsers(List<GroupUser> groupUsers) {
		this.groupUsers = groupUsers;
	}

}
