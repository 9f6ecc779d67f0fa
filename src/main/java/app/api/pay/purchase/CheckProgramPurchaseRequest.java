/*
 * Checks whether a program is purchased. It sends the program id, an is_tv flag of 1 in debug mode
 * only, and one stk value derived from each app signature's SHA-1 string.
 */
package app.api.pay.purchase;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.AppUtil;

import java.util.List;
import java.util.Set;

public class CheckProgramPurchaseRequest extends BaseEcRequest {

    int programId;

    public CheckProgramPurchaseRequest(Context context, int programId) {
        super(context);
        this.programId = programId;
    }

    @Override
    public String getPath() {
        return "/checkProgramPurchase";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "id", ""+programId);
        if (AppManager.getInstance().isDebugMode()) {
            addToParames(params, "is_tv", "1");
        }
        List<String> signs = AppUtil.getAppSignsSha1(AppManager.getInstance().getAppContext());
        if (signs.size() > 0) {
            for (String s : signs) {
                if (s.length() > 0) {
                    long c = 0;
                    // stk is the sum of the absolute hash codes of the whole string and of its
                    // first half. For a 40-character string, that is the string plus its first 20
                    // characters. Holding the sum in a long keeps the addition of two int values
                    // from overflowing.
                    c += Math.abs(s.hashCode());
                    c += Math.abs(s.substring(0, s.length() >> 1).hashCode());
                    params.add(new NameValuePair<String, String>("stk", ""+c));
                }
            }
        }
    }
}
