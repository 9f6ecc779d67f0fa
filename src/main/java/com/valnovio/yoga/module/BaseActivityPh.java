/*
 * Base activity that makes sure the application is initialised and routes results coming back from
 * other apps to the login and sharing handlers. After creation it queues a one-time app init on a
 * serial executor while Navigator.appInitialized is false. onActivityResult offers each result to
 * the QQ login handler, then Weibo, then WeChat, and the first handler that claims it ends the
 * call. Only unclaimed results reach the superclass. The screen can also be held in portrait and
 * is refreshed on wake-up.
 */
package com.valnovio.yoga.module;

import app.fitness.model.r2.LoginResult;
import app.concurrent.ExecutorUtil;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.wbapi.WeiboShareManager;
import com.valnovio.yoga.wxapi.WeChatManager;
import app.qq.QqManager;

public abstract class BaseActivityPh extends BaseActivity {
    @Override
    protected void onPostCreate() {
        // Runs when an activity is created before the application finished setup; the flag keeps
        // the init to once, and the serial executor runs it off the main thread.
        if(!Navigator.appInitialized) ExecutorUtil.runSerial(new Runnable() {
            @Override
            public void run() {
                // The flag is read again inside the task, so a task that runs after the flag has
                // become true skips the init.
                if(!Navigator.appInitialized) Navigator.initApp(AppManager.getInstance().getAppContext());
            }
        });
    }

    // A "wakeupmyfriends" push reaches the screen on top: it reloads what it shows
    public void onWakeUp() {
        refreshUi();
    }

    @Override
    protected void lockPortrait() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final  int resultCode, final Intent data) {
        // Exceptions from any handler or from super are caught and dropped, so the method always
        // returns normally.
        try {
        // The listener acts only while the host activity exists and isn't finishing. In that case
        // it always calls goBack after handling the login outcome.
        if(QqManager.handleActivityResult(requestCode, resultCode, data, new QqManager.LoginListener() {
            @Override
            public void onResult(boolean success, LoginResult rs) {
                Activity context=getActivity();
                if(context !=null && !context.isFinishing()) {
                    // The else pairs with if(success), so a failed login shows rs as an error
                    // toast instead of refreshing.
                    if(!context.isFinishing()) if(success) refreshUi();
                    else ViewUtils.showErrorToast(getContext(), rs);
                    goBack();
                }
            }
        })){
            return;
        }
        if(WeiboShareManager.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if(WeChatManager.getDefaultInstance().handleWxIntent(this, data)) {
            return;
        }
        // Reached only when QQ, Weibo and WeChat all returned false for this result.
        super.onActivityResult(requestCode, resultCode, data);
        } catch(Exception e) {
        }
    }
}
