/*
 * Fetches the details of one order by its serial id from /order/view/get.
 */
package app.request.order;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class OrderGetRequest extends BaseMallRequest {

    String serialId;

    public OrderGetRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }

    @Override
    public String getPath() {
        return "/order/view/get";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The serial id goes in as given, under serial_id, the same key the cancel, pay and sign
        // commands use.
        AbstractRequest.addToParames(params, "serial_id", serialId);
    }
}
