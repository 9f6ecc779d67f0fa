/*
 * Fragment counterpart of the activity base. Before creation it queues the same one-time app init,
 * and it offers activity results to the QQ login, Weibo and WeChat handlers in that order. The
 * first handler that returns true consumes the result; otherwise the result falls through to the
 * superclass. A QQ login outcome either refreshes the fragment or shows an error toast, then goes
 * back.
 */
package com.valnovio.yoga.module;

import app.fitness.model.r2.LoginResult;
import app.concurrent.ExecutorUtil;
import android.app.Activity;
import android.content.Intent;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.wbapi.WeiboShareManager;
import com.valnovio.yoga.wxapi.WeChatManager;
import app.qq.QqManager;

public abstract class BaseFragmentPh extends BaseFragment {
    @Override
    protected void onPreCreate() {
        // Fragments may be created before the application finished setup; init runs only while the
        // flag is false, off the main thread like the activity's.
        if(!Navigator.appInitialized) ExecutorUtil.runSerial(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the task, so the init is skipped if the flag is already true
                // when the task runs.
                if(!Navigator.appInitialized) Navigator.initApp(AppManager.getInstance().getAppContext());
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final  int resultCode, final Intent data) {
        // Any exception from the handlers or from super is swallowed here.
        try {
        if(QqManager.handleActivityResult(requestCode, resultCode, data, new QqManager.LoginListener() {
            @Override
            public void onResult(boolean success, LoginResult rs) {
                Activity context=getActivity();
                if(context !=null && !context.isFinishing()) {
                    // The else belongs to if(success): on failure rs is shown as an error toast.
                    if(!context.isFinishing()) if(success) refreshUi();
                    else ViewUtils.showErrorToast(getContext(), rs);
                    // goBack runs after both success and failure, but only while the host activity
                    // is alive.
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
        super.onActivityResult(requestCode, resultCode, data);
        } catch(Exception e) {
        }
    }
}
