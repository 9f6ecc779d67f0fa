/*
 * Carries one mall Item with its skus on top of the common answer fields.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Item;
import app.fitness.core.model.response.BaseResponse2;

public class ItemResponse extends BaseResponse2 {

	private Item item;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

}
