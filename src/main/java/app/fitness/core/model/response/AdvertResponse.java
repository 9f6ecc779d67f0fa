/*
 * Carries a list of Advert entries under the field name advers, plus the common fields.
 */
package app.fitness.core.model.response;

import app.fitness.model.Advert;
import java.util.List;

public class AdvertResponse extends BaseResponse2 {

	private List<Advert> advers;

	public List<Advert> getAdvers() {
		return advers;
	}

	public void setAdvers(List<Advert> advers) {
		this.advers = advers;
	}

}
