/*
 * Asks the ec service to verify a finished payment for one order. It also adds the current user's
 * mi_uid and hw_union_id when they are set.
 */
package app.api.pay.finish;

import app.api.pay.BaseEcRequest;
import app.config.UserManager;
import app.fitness.model.NameValuePair;
import app.fitness.model.UserProfile;

import android.content.Context;

import java.util.Set;

public class FinishPayVerifyRequest extends BaseEcRequest {

    long orderId;

    public FinishPayVerifyRequest(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public String getPath() {
        return "/finishPayVerify";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "order_id", ""+orderId);
        UserProfile user = UserManager.getInstance().getCurrentUserOrFake();
        // Each optional id is sent only when it is non-null and at least one character long.
        // Unlike other requests here it is not trimmed, so " " would be sent.
        if (user.getMiUid() != null && user.getMiUid().length() > 0) {
            addToParames(params, "mi_uid", user.getMiUid());
        }
        if (user.getHwUnionId() != null && user.getHwUnionId().length() > 0) {
            addToParames(params, "hw_union_id", user.getHwUnionId());
        }
    }

    public long getOrderId() {
        return orderId;
    }
}
