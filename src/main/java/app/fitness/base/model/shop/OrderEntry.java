/*
 * Links one order line to the Item it refers to.
 */
package app.fitness.base.model.shop;

public class OrderEntry {

	private Item item;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

}
