/*
 * Reports a completed payment. The order, pay way, amount and transaction details are packed into
 * a PayParams object, turned into JSON, RSA-encrypted with the given key and sent as a single
 * params field.
 */
package app.api.pay.finish;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.PayParams;

import android.content.Context;

import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.JsonUtil;

import java.math.BigDecimal;
import java.util.Set;

public class FinishPayRequest extends BaseEcRequest {

    long orderId;
    int payWay;
    String transactionNo;
    String transactionAccount;
    BigDecimal payMoney;

    String rsaKey;

    public FinishPayRequest(Context context, String rsaKey, long orderId, int payWay, String transactionNo, String transactionAccount, BigDecimal payMoney) {
        super(context);
        this.rsaKey = rsaKey;
        this.orderId = orderId;
        this.payWay = payWay;
        this.transactionNo = transactionNo;
        this.transactionAccount = transactionAccount;
        this.payMoney = payMoney;
    }

    @Override
    public String getPath() {
        return "/finishPay";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Encoding to UTF-8 and the encryption can both throw. Any exception ends this method
        // quietly, and no params entry is added.
        try {
            PayParams p = new PayParams();
            p.setOrderId(orderId);
            p.setPayWay(payWay);
            p.setPayMoney(payMoney);
            p.setTransactionAccount(transactionAccount);
            p.setTransactionNo(transactionNo);
            String json = JsonUtil.toJsonString(p);

            // Concatenation with "" turns the encrypted result into the string value that is sent.
            addToParames(params, "params", ""+CryptoUtils.rsaEncrypt(rsaKey, json.getBytes("utf-8"), true));
        } catch (Exception e){}
    }
}
