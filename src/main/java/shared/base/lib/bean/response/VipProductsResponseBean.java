/*
 * A response bean that adds a products list to BaseResponse2; the list is null unless setProducts
 * is called.
 */
package shared.base.lib.bean.response;

import app.fitness.core.model.response.BaseResponse2;
import lib.sdk.core.bean.Product;

import java.util.List;

public class VipProductsResponseBean extends BaseResponse2 {

	private List<Product> products;

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

}
