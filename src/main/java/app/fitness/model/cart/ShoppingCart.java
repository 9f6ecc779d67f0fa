package app.fitness.model.cart;

import app.fitness.base.model.shop.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shopping cart: the entries (sku and number) and the items they belong to.
 */
public class ShoppingCart {

	private List<CartEntry> entries;
	private List<Item> items;

	public static class CartEntry {

		private int skuId;

		private int number;

		public int getSkuId() {
			return skuId;
		}

		public void setSkuId(int skuId) {
			this.skuId = skuId;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}
	}

	/**
	 * Gives a cart from the server an entry list and drops entries with nothing in them.
	 */
	public static void fix(ShoppingCart cart) {
		if (cart == null) {
			return;
		}
		// A cart from the server may have no list at all.
		if (cart.getEntries() == null) {
			cart.setEntries(new ArrayList<CartEntry>());
		}
		// Counts down, so removing an entry does not shift entries not yet checked.
		for (int i = cart.getEntries().size() - 1; i >= 0; i--) {
			// A number of 0 or less counts as empty.
			if (cart.getEntries().get(i) == null || cart.getEntries().get(i).getNumber() <= 0) {
				cart.getEntries().remove(i);
			}
		}
	}

	/**
	 * Adds count to the entry of the sku (or sets it when add is false); a sku not in the cart gets
	 * a new entry, and an entry left with nothing is removed.
	 */
	public static void updateEntry(ShoppingCart cart, int skuId, int count, boolean add) {
		// Makes sure the list exists and holds no nulls before getSkuId is called on its entries.
		fix(cart);
		for (CartEntry entry : cart.getEntries()) {
			if (entry.getSkuId() == skuId) {
				// With add, a negative count lowers the number. The fix below drops the entry once
				// it reaches 0 or less.
				entry.setNumber(add ? entry.getNumber() + count : count);
				fix(cart);
				return;
			}
		}
		CartEntry entry = new CartEntry();
		entry.setSkuId(skuId);
		// A new sku with a count of 0 or less is added and then removed at once by fix.
		entry.setNumber(count);
		cart.getEntries().add(entry);
		fix(cart);
	}

	public static void deleteEntry(ShoppingCart cart, int skuId) {
		fix(cart);
		// Removes every entry of the sku, not only the first.
		for (int i = cart.getEntries().size() - 1; i >= 0; i--) {
			if (cart.getEntries().get(i).getSkuId() == skuId) {
				cart.getEntries().remove(i);
			}
		}
	}

	public List<CartEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<CartEntry> entries) {
		this.entries = entries;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

}
