/*
 * Asks for the cart at /cart/get; prepareParams adds nothing, so the request carries no parameters
 * of its own.
 */
package app.request.cart;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;

import java.util.Set;

public class CartGetRequest extends BaseMallRequest {
    public CartGetRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/cart/get";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
