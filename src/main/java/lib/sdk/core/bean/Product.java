package lib.sdk.core.bean;

import java.math.BigDecimal;

/**
 * A product on sale: a membership, a program or a training plan (by its category), with its price
 * and the promotion price that is charged.
 */
public class Product {

	private long id;
	private int categoryId;
	private int programId;
	private String name;
	private BigDecimal price;
	private BigDecimal promotionPrice;
	private String promotionDesc;

	/**
	 * categoryId holds one of these three values.
	 */
	public static final int CATEGORY_ID_MEMBER = 1;
	public static final int CATEGORY_ID_PROGRAM = 2;
	public static final int CATEGORY_ID_TPS = 3;

	/**
	 * The price charged: the promotion price when there is one.
	 */
	public static BigDecimal getPriceFixed(Product product) {
		// The product must not be null. Only a null promotion price falls back, so a zero or
		// higher promotion price still wins. A null price gives null, which PriceUtil.format shows
		// as "".
		return product.getPromotionPrice() != null ? product.getPromotionPrice() : product.getPrice();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(BigDecimal promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

}
