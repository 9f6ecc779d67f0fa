/*
 * Wraps a list of InfoItem as userFavs on BaseResponse2; the list reference passes through the
 * getter unchanged.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.InfoItem;

import java.util.List;

public class UserFavsResponse extends BaseResponse2 {

	private List<InfoItem> userFavs;

	public List<InfoItem> getUserFavs() {
		return userFavs;
	}

	public void setUserFavs(List<InfoItem> userFavs) {
		this.userFavs = userFavs;
	}

}
