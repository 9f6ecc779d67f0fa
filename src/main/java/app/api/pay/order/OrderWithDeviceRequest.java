/*
 * Creates an order tied to a device for a single product and pay way. It carries optional source
 * information like OrderRequest, but without the feed fields.
 */
package app.api.pay.order;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.model.SourceTrace;

import android.content.Context;

import java.util.Set;

public class OrderWithDeviceRequest extends BaseEcRequest {

    Integer productId;
    Integer payWay;

    SourceTrace orderSource;

    public OrderWithDeviceRequest(Context context, SourceTrace orderSource, Integer productId, Integer payWay) {
        super(context);
        this.orderSource = orderSource;
        this.productId = productId;
        this.payWay = payWay;
    }

    @Override
    public String getPath() {
        return "/orderWithDevice";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The boxed Integer fields let the caller leave productId or payWay null, in which case
        // the matching field is omitted.
        if (productId != null) {
            addToParames(params, "product_id", ""+productId);
        }
        if (payWay != null) {
            addToParames(params, "pay_way", ""+payWay);
        }
        if (orderSource != null) {
            // from is sent only for a non-zero fromType, and from_id only alongside it. For
            // example, fromType 2 with a null fromId sends from=2 alone.
            if (orderSource.getFromType()!=0) {
                addToParames(params, "from", "" + orderSource.getFromType());
                if (orderSource.getFromId()!=null) {
                    addToParames(params, "from_id", "" + orderSource.getFromId());
                }
            }
        }
    }
}
