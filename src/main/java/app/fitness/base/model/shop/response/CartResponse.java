/*
 * The cart answer: one ShoppingCart in the cartWithItemList field, alongside the status, message
 * and last flag from BaseResponse2.
 */
package app.fitness.base.model.shop.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.cart.ShoppingCart;

public class CartResponse extends BaseResponse2 {

	private ShoppingCart cartWithItemList;

	public ShoppingCart getCartWithItemList() {
		return cartWithItemList;
	}

	public void setCartWithItemList(ShoppingCart cartWithItemList) {
		this.cartWithItemList = cartWithItemList;
	}

}
