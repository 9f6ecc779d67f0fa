/*
 * A response holding a list of UserProfile objects, kept by reference through the setter, beside
 * the inherited fields.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.UserProfile;

import java.util.List;

public class UserListResponse extends BaseResponse2 {

	private List<UserProfile> users;

	public List<UserProfile> getUsers() {
		return users;
	}

	public void setUsers(List<UserProfile> users) {
		this.users = users;
	}

}
