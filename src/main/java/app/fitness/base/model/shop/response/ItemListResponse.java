/*
 * A list of mall items, each with its skus, plus the status, message and last flag every answer
 * carries.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Item;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class ItemListResponse extends BaseResponse2 {

	private List<Item> items;

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

}
