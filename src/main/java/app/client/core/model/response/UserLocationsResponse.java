/*
 * A response holding a list of UserLocation entries. Each entry is keyed by a boxed user id, which
 * may be null.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class UserLocationsResponse extends BaseResponse2 {

	private List<UserLocation> userLocations;

	public List<UserLocation> getUserLocations() {
		return userLocations;
	}

	public void setUserLocations(List<UserLocation> userLocations) {
		this.userLocations = userLocations;
	}

}
