/*
 * Fetches pay membership for a user from the ec service through BasePayRequest. It sends user_id
 * and the same signature-derived stk values as the purchase checks, with no is_tv flag.
 */
package app.api.pay.purchase;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class GetPayMemberRequest extends BasePayRequest {

    long userId;

    public GetPayMemberRequest(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getPath() {
        return "/getPayMember";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "user_id", ""+ userId);
        List<String> signs = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if (signs.size() > 0) {
            for (String s : signs) {
                // Each non-empty signature gives one stk pair. With two signatures two stk pairs
                // are sent; with none, only user_id is sent.
                if (s.length() > 0) {
                    long c = 0;
                    c += Math.abs(s.hashCode());
                    c += Math.abs(s.substring(0, s.length() >> 1).hashCode());
                    params.add(new NameValuePair<String, String>("stk", ""+c));
                }
            }
        }
    }
}
