/*
 * Wraps a list of RewardItem as items on BaseResponse2, kept by reference and null until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.RewardItem;

import java.util.List;

public class RewardItemsResponse extends BaseResponse2 {

	private List<RewardItem> items;

	public List<RewardItem> getItems() {
		return items;
	}

	public void setItems(List<RewardItem> items) {
		this.items = items;
	}

}
