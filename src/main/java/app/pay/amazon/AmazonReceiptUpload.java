/*
 * Uploads an Amazon purchase receipt to /uploadAmazonReceipt. The constructor keeps the Amazon
 * user id and receipt id, and prepareParams sends both.
 */
package app.pay.amazon;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 上传 Amazon 支付收据
 */
public class AmazonReceiptUpload extends BaseEcRequest {
    private String amazonUserId;
    private String amazonReceiptId;

    public AmazonReceiptUpload(Context context, String amazonUserId, String amazonReceiptId) {
        super(context);
        this.amazonUserId = amazonUserId;
        this.amazonReceiptId = amazonReceiptId;
    }

    @Override
    public String getPath() {
        return "/uploadAmazonReceipt";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
        // Unlike the order-id requests, these strings are passed as given, without the "" +
        // prefix, under the camelCase keys amazonUserId and amazonReceiptId.
        AbstractRequest.addToParames(parameters, "amazonUserId", amazonUserId);
        AbstractRequest.addToParames(parameters, "amazonReceiptId", amazonReceiptId);
    }

}
