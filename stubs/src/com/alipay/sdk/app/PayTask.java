// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is served, but under Robolectric its payV2
// blocks on the SDK's device-security and config calls to Alipay's own servers). Billing here takes no money: the
// cashier always answers that the user left it unpaid (resultStatus 6001, as the SDK reports a cancel).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo, while Alipay's SDK shows the cashier.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
