/*
 * Carries a single Sku, whose only field is its Integer id, beside the common fields.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Sku;
import app.fitness.core.model.response.BaseResponse2;

public class SkuResponse extends BaseResponse2 {

	private Sku sku;

	public Sku getSku() {
		return sku;
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}

}
