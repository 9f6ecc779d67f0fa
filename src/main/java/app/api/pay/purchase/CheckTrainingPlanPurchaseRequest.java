/*
 * Checks whether a training plan is purchased. It sends tp_id, an is_tv flag of 1 in debug mode,
 * and stk values built the same way as for program purchases.
 */
package app.api.pay.purchase;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class CheckTrainingPlanPurchaseRequest extends BaseEcRequest {

    private int trainingPlanId;

    public CheckTrainingPlanPurchaseRequest(Context context, int trainingPlanId) {
        super(context);
        this.trainingPlanId = trainingPlanId;
    }

    @Override
    public String getPath() {
        return "/checkTrainingPlanPurchase";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "tp_id", ""+ trainingPlanId);
        if (AppManager.getInstance().isDebugMode()) {
            addToParames(params, "is_tv", "1");
        }
        // Empty signature strings are skipped, and an empty list sends no stk. The pairs are added
        // straight to the set, one per non-empty signature.
        List<String> signs = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if (signs.size() > 0) {
            for (String s : signs) {
                if (s.length() > 0) {
                    long c = 0;
                    c += Math.abs(s.hashCode());
                    // s.length() >> 1 halves the length, rounding down. A 41-character string
                    // therefore contributes the hash of its first 20 characters.
                    c += Math.abs(s.substring(0, s.length() >> 1).hashCode());
                    params.add(new NameValuePair<String, String>("stk", ""+c));
                }
            }
        }
    }
}
