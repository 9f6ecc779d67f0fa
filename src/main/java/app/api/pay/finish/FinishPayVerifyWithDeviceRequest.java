/*
 * Verifies a payment made for a device order. It sends the device order id and, when present, the
 * paid amount and the transaction account and number.
 */
package app.api.pay.finish;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Set;

public class FinishPayVerifyWithDeviceRequest extends BaseEcRequest {

    long deviceOrderId;
    BigDecimal payMoney;
    String transactionNo;
    String transactionAccount;

    public FinishPayVerifyWithDeviceRequest(Context context, long deviceOrderId, BigDecimal payMoney, String transactionAccount, String transactionNo) {
        super(context);
        this.deviceOrderId = deviceOrderId;
        this.payMoney = payMoney;
        this.transactionAccount = transactionAccount;
        this.transactionNo = transactionNo;
    }

    @Override
    public String getPath() {
        return "/finishPayVerifyWithDevice";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "device_order_id", ""+deviceOrderId);
        if (payMoney != null) {
            // BigDecimal.toString can use exponent notation; for example new BigDecimal("1E+3")
            // gives "1E+3". A null amount leaves pay_money out.
            addToParames(params, "pay_money", payMoney.toString());
        }
        // Blank transaction fields are skipped, so null, "" and "   " all omit t_account or t_no.
        // Non-blank values are sent untrimmed.
        if (this.transactionAccount != null && transactionAccount.trim().length() > 0) {
            addToParames(params, "t_account", transactionAccount);
        }
        if (this.transactionNo != null && transactionNo.trim().length() > 0) {
            addToParames(params, "t_no", transactionNo);
        }
    }
}
