/*
 * Lists the reward items through the pay base class; the request sends no parameters of its own,
 * only its path.
 */
package app.api.reward;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

/**
 * 打赏项目列表
 */

public class ListRewardItemsRequest extends BasePayRequest {
    public ListRewardItemsRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/listRewardItems";
    }

    /**
     * Nothing is added, so the set stays as it came in.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
