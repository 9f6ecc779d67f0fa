/*
 * Holds a mall item's id and its sku list; the Integer id is null until set.
 */
package app.fitness.base.model.shop;

import java.util.List;

/**
 * A mall item with its skus.
 */
public class Item {

	private Integer id;

	private List<Sku> skus;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Sku> getSkus() {
		return skus;
	}

	public void setSkus(List<Sku> skus) {
		this.skus = skus;
	}

}
