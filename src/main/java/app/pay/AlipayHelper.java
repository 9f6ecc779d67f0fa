/*
 * Starts an Alipay payment on a new background thread with the SDK's PayTask, wraps the returned
 * map in a PayResult and hands it to a weakly held callback. The callback runs on that background
 * thread. It is skipped when the reference is null or has already been cleared.
 */
package app.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlipayHelper {

    public interface PayCallback{
        void onPayResult(PayResult payResult);
    }

    public static final void startPay(final Activity activity, final String orderInfo, final WeakReference<PayCallback> callbackRef){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                PayCallback callback = callbackRef != null ? callbackRef.get() : null;
                if(callback != null) callback.onPayResult(payResult);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
