package app.fitness.base.model.shop;

/**
 * One buyable variant of a shop item.
 */
public class Sku {

	/**
	 * Boxed, so a missing id stays null instead of 0.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
