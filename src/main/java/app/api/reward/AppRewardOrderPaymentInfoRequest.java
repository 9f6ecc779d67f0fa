/*
 * Builds a reward payment-info call that sends money to another user; it carries no order id, only
 * the target user, the amount and the pay way, plus the user's name when one is given.
 */
package app.api.reward;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Set;

public class AppRewardOrderPaymentInfoRequest extends BaseEcRequest {

    String toUserName;

    BigDecimal payMoney;

    int payWay;

    long toUserId;


    public AppRewardOrderPaymentInfoRequest(Context context, long toUserId, BigDecimal payMoney, int payWay, String toUserName) {
        super(context);
        this.toUserId = toUserId;
        this.payMoney = payMoney;
        this.payWay = payWay;
        this.toUserName = toUserName;
    }


    @Override
    public String getPath() {
        return "/getAppRewardOrderPaymentInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Names and values alternate in this one call; payMoney must be non-null because toString
        // is called on it directly, and a payWay of 2 is sent as "2".
        AbstractRequest.addToParames(params, "to_user_id", toUserId + "", "pay_money", payMoney.toString(),"pay_way", payWay + "");
        // A null name is left out, so the request then has only the three required pairs.
        if ( this.toUserName != null ) {
            AbstractRequest.addToParames(params, "to_user_name", toUserName);
        }

    }
}
