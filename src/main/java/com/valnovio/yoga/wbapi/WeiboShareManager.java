/*
 * Process-wide singleton that starts Weibo shares and reports their outcome. share() reuses a
 * weakly held API object or creates and registers a new one, then either schedules a ShareTask on
 * a background executor or, when the Weibo app is missing, fires the end callback and shows a
 * toast. Start and end callbacks set through setShareCallback are held weakly and read by each
 * ShareTask, and onActivityResult maps one request code onto the result listener.
 */
package com.valnovio.yoga.wbapi;

import app.fitness.model.ShareObject;
import app.fitness.model.UserProfile;
import app.cache.Callback;
import app.config.UserManager;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valnovio.yoga.wbapi.model.WeiboUser;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeiboShareManager {

    public interface ShareResultCallback {
        void onResult(boolean success, UserProfile userProfile);
    }

    private final static WeiboShareManager instance = new WeiboShareManager();


    /**
     * Weak, so the API object can be collected between shares; share() recreates and re-registers
     * it whenever the reference is empty.
     */
    WeakReference<IWeiboShareAPI> shareApiRef;

    public static WeiboShareManager getInstance() {
        return instance;
    }

    private boolean initialized;

    private ShareResultCallback resultListener;

    /**
     * Returns true only for request code 60600 so the caller knows the result was consumed;
     * RESULT_OK reports success with the getCurrentUserOrFake() profile, and any other result code
     * reports failure with a null profile.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 60600) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultListener != null) {
                    resultListener.onResult(true, UserManager.getInstance().getCurrentUserOrFake());
                }
            } else {
                if (resultListener != null) {
                    resultListener.onResult(false, null);
                }
            }
            return true;
        }
        return false;
    }



    public void release(Context context) {
        initialized = false;
    }


    WeakReference<Callback<Void>> startCallback;
    WeakReference<Callback<Void>> endCallback;
    /**
     * Both callbacks are wrapped in weak references, so the caller must keep them reachable while
     * a share runs or they are silently skipped.
     */
    public void setShareCallback(Callback<Void> start, Callback<Void> end) {
        this.startCallback = new WeakReference<>(start);
        this.endCallback = new WeakReference<>(end);
    }


    Map<String, WeiboUser> listeners = new ConcurrentHashMap<>();

    public IWeiboShareAPI share(final Activity activity, final ShareObject shareObject, final Callback<Void> callback) {
        try {

            IWeiboShareAPI wbApi = null;
            if (shareApiRef!=null) {
                wbApi = shareApiRef.get();
            }
            if (wbApi == null) {
                // A newly created API is registered right away on the calling thread; reusing a
                // live one skips registration.
                wbApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
                shareApiRef = new WeakReference<>(wbApi);
                wbApi.registerApp();
            }

            IWeiboShareAPI finalWbApi = wbApi;
            Runnable run = new ShareTask(this, shareObject, activity, finalWbApi, callback);
            // With the app installed the task runs asynchronously, so this method returns before
            // the share finishes.
            if (finalWbApi.isWeiboAppInstalled()) {
                 ExecutorUtil.runScheduled(run);
            } else {
                // Without the app no task is scheduled, so the end callback fires here and the
                // per-share callback is never invoked.
                Callback<Void> callback1 = endCallback != null ? endCallback.get() : null;
                if (callback1!=null) {
                    callback1.callback(null);
                }
                // The toast is posted to the main thread rather than shown inline.
                MainThreadUtil.post(new Runnable() { @Override public void run() {
                    Toast.makeText(activity, "未安装新浪微博", Toast.LENGTH_LONG).show();
                } });
            }
            // Returns the API that was used, or null if any step above threw.
            return wbApi;
        } catch (Exception e) {
        }
        return null;
    }

}
