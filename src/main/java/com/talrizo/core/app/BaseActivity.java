/*
 * Base for the app's screens: it wires annotation-driven view, click and controller binding, a
 * per-screen model whose change callbacks run reloadUi on the main thread, and app-wide foreground
 * tracking. onCreate runs in a fixed order: hooks and portrait lock, registration with AppManager,
 * merging of extras with saved state, model creation, root view inflation, then the subclass's
 * init. Lifecycle callbacks are forwarded to the bound controllers. The static appActive flag,
 * shared by every instance, flips when the first screen starts and when the top screen stops;
 * going inactive flushes caches and starts an idle timer.
 */
package com.talrizo.core.app;

import app.fitness.core.model.response.BaseResponse2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.cache.SimpleCache;
import app.model.OrderedSet;
import app.model.SourceTrace;
import app.network.core.CacheStoreHolder;
import com.valnovio.yoga.R;

import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.ViewUtils;

import java.io.IOException;

public abstract class BaseActivity<T extends ModelNotifier> extends FragmentActivity implements ControllerHost, ModelNotifier.ModelListener {

    /**
     * Created by onCreateModel during onCreate; this activity registers itself as its listener so
     * model changes reach reloadUi.
     */
    protected T model;

    /**
     * Intent extras overlaid with saved state, built once in onCreate and handed to init and
     * getArguments2.
     */
    protected Bundle bundle;

    /**
     * Pending idle shutdown task; set by startIdleTimer and cancelled and cleared when the app
     * becomes active again.
     */
    protected UiTimerTask idleTimer;

    private long lastStartTime;
    protected boolean initialized = false;

    protected boolean resumed = false;

    protected boolean started = false;

    /**
     * Starts as an empty SourceTrace and is replaced only when the saved or passed bundle holds a
     * parseable KEY_O_PAY_CONTEXT value.
     */
    private SourceTrace payContext = new SourceTrace();

    /**
     * Static, so one value is shared by every screen: true from the first onStart until the top
     * screen's onStop.
     */
    protected static boolean appActive;
    private static long appActiveStartTime;

    public void fadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Intent extras form the base and newBundle is laid over them, so on a duplicate key
     * newBundle's value wins. If reading the intent throws, newBundle alone (or an empty bundle)
     * is returned, so the result is never null.
     */
    protected Bundle mergeExtras(Bundle newBundle) {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            if (newBundle != null) {
                extras.putAll(newBundle);
            }
            return extras;
        } catch (Exception ex) {
        }
        return newBundle != null ? newBundle : new Bundle();
    }

    /**
     * Filled each time content is set, in annotation order; lifecycle, back and result events are
     * forwarded in this order.
     */
    OrderedSet<Controller> controllers = new OrderedSet<>();

    public void showMessage(final BaseResponse2 response) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showErrorToast(getActivity(), response);
            }
        });
    }

    @Override
    public void addContentView(final View view, final ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Bundle getArguments2() {
        return bundle;
    }

    public OrderedSet<Controller> getAllControllers() {
        return controllers;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public ControllerHost getUiCallback() {
        return this;
    }

    private View rootView;

    /**
     * Looked up lazily from the window's content frame and cached until onDestroy clears it.
     */
    @Override
    public View getView() {
        if (rootView == null) {
            rootView = findViewById(android.R.id.content);
        }
        return rootView;
    }

    @Override
    public void goBack() {
        dismissLoadingDialog();
    }

    public void hideProgressBar() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    // isResumed() is Activity's own (final) method: true between onResume and onPause, like resumed

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Cancels any pending idle shutdown so a return within the timeout keeps the screen stack;
     * AppActionUtil failures are ignored so start-up continues.
     */
    protected void onAppBecameActive() {
        AppManager.getInstance().isPrivacyAgreed();
        if (idleTimer != null) {
            idleTimer.cancelTask();
            idleTimer = null;
        }
        try {
            AppActionUtil.onAppActive(this.getApplicationContext());
        } catch (Throwable ex) {
        }
    }

    /**
     * Cache work is handed to ExecutorUtil.runScheduled, with each step in its own try so one
     * failure doesn't skip the rest. The idle timer and AppActionUtil notification then run on the
     * calling thread.
     */
    protected void onAppBecameInactive() {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheStoreHolder.getInstance().resume();
                } catch (Exception ex) {
                }
                try {
                    CacheStoreHolder.getInstance().stop();
                } catch (Exception ex) {
                }
                try {
                    SimpleCache.getInstance().save();
                } catch (Exception ex) {
                }
                try {
                    PhotoUtil.clearPicassoMemory(BaseActivity.this.getContext());
                } catch (Exception ex) {
                }
            }
        });
        startIdleTimer();
        try {
            AppActionUtil.onAppDeactive(this.getApplicationContext());
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Controllers get the first chance in their bound order; the first that returns true
        // consumes the press and the default handling is skipped.
        for (Controller c : this.controllers) {
            if (c.interceptBack()) {
                return;
            }
        }
        try {
            super.onBackPressed();
        } catch (Exception ex) {
        }
    }

    @BindClick(name = {"back", "backButton"})
    public final void onBackButtonClicked(View view) {
        try {
            this.onBackPressed();
        } catch (Exception ex) {
        }
    }

    @BindClick(name = {"back", "backButton"})
    public final void onBackClicked(View view) {
        try {
            this.onBackPressed();
        } catch (Exception ex) {
        }
    }

    public void onBackgroundClicked(View view) {
        ViewUtils.hideSoftInput(this);
    }

    protected void onPreCreate() {
    }

    protected void onPostCreate() {
    }

    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Unlike onModelChanged, this catches any Throwable, so even errors thrown by reloadUi never
     * leave the posted task.
     */
    protected final void refreshUi() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    reloadUi(model);
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Objects are bound before the subclass hooks run so onPreCreate can already use them.
        AnnotationUtil.bindObj(this);
        // Hook or orientation failures are swallowed so creation still reaches super.onCreate.
        try {
            onPreCreate();
            lockPortrait();
        } catch (Throwable th) {
        }
        super.onCreate(savedInstanceState);
        this.onPostCreate();
        AppManager.getInstance().pushActivity(this);

        if (getActionBar() != null) {
            hideProgressBar();
        }

        // Saved state is laid over the intent extras, so after recreation saved values win on
        // shared keys.
        bundle = mergeExtras(savedInstanceState);
        String payContextJson = bundle.getString("KEY_O_PAY_CONTEXT");
        SourceTrace tmpPayContext = JsonUtil.fromJsonString(payContextJson, SourceTrace.class);
        // A null parse result, as for a missing key, keeps the default empty SourceTrace.
        if (tmpPayContext != null) {
            this.payContext = tmpPayContext;
        }

        model = onCreateModel(bundle);
        if (model != null) {
            model.addListener(this);
        }

        // If this returns a view, setContentView runs the binding, so controllers and views are
        // ready before init.
        View rootView = AnnotationUtil.inflateRootView(this, this, null);
        if (rootView != null) {
            setContentView(rootView);
        }

        try {
            init(bundle);
        } catch (Throwable ex) {
            CacheStoreHolder.getInstance().stop();
            ViewUtils.logError("init", ex);
            finish();

        }
    }

    /**
     * The default hands back a plain ModelNotifier under an unchecked cast; generics are erased,
     * so a subclass with a narrower T must override this or a ClassCastException appears later
     * where the model is used as T.
     */
    protected T onCreateModel(Bundle arguments) {
        try {
            return (T) new ModelNotifier();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unbinding comes first so annotation handlers release their references while the view
            // tree still exists.
            AnnotationUtil.unbindClick(this, getView());
            AnnotationUtil.unbindView(this);
            AnnotationUtil.unbindObj(this);
            AnnotationUtil.unbindController(this);
        } catch (Throwable e) {
            ViewUtils.logError("onDestory::unbind", e);
        }

        try {
            // Swapping in an empty view detaches the old hierarchy from the window.
            this.setContentView(new View(this));
        } catch (Throwable ex) {
        }

        try {
            super.onDestroy();
        } catch (Throwable t) {
            ViewUtils.logError("onDestory", t);
        }

        // Removal from AppManager happens after super.onDestroy, and the cached root and loading
        // dialog are dropped so the finished activity is no longer referenced by them.
        AppManager.getInstance().popActivity(this);
        rootView = null;

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {
        }

    }

    public void onExitClicked(View view) {
        finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees image memory and stops the cache store before asking the runtime to collect
        // garbage.
        PhotoUtil.clearPicassoMemory(getContext());
        CacheStoreHolder.getInstance().stop();
        System.gc();
    }

    public final void onOpClicked(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button goes through the same controller-aware back path as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackClicked(item.getActionView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager.getInstance().isPrivacyAgreed();
        this.resumed = false;
        // Cleared before controllers are told, so a controller that checks resumed during onPause
        // already sees false.
        for (Controller c : this.controllers) {
            c.onPause();
        }
        NotificationCenter.getInstance().postNotification("NOTIFICATION_ACTIVITY_PAUSE", this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to PermissionUtil on the main thread, where its callbacks are
        // expected to run.
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        AppManager.getInstance().isPrivacyAgreed();
        for (Controller c : this.controllers) {
            c.onResume();
        }
        NotificationCenter.getInstance().postNotification("NOTIFICATION_ACTIVITY_RESUME", this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Intent extras are copied into the saved state so mergeExtras gets them back after
            // recreation; any failure is ignored.
            outState.putAll(getIntent().getExtras());
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
        for (Controller c : this.controllers) {
            c.onShow();
        }
        // Only the first screen started while the app is inactive runs the activation path, stamps
        // the start time and posts NOTIFICATION_APP_ACTIVE.
        if (!appActive) {
            appActive = true;
            appActiveStartTime = System.currentTimeMillis();
            try {
                onAppBecameActive();
            } catch (Throwable ex) {
                ViewUtils.logError("onAppActive", ex);
            }
            AppManager.getInstance().setForeground(true);
            NotificationCenter.getInstance().postNotification("NOTIFICATION_APP_ACTIVE", null);
        }
        lastStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
        for (Controller c : this.controllers) {
            c.onHide();
        }
        // The app counts as inactive only when the stopping screen is the one AppManager reports
        // on top, so a screen hidden by another one doesn't fire NOTIFICATION_APP_DEACTIVE.
        if (appActive && AppManager.getInstance().getTopActivity() == this) {
            appActive = false;
            try {
                onAppBecameInactive();
            } catch (Throwable ex) {
                ViewUtils.logError("onAppDeactive", ex);
            }
            AppManager.getInstance().setForeground(false);
            NotificationCenter.getInstance().postNotification("NOTIFICATION_APP_DEACTIVE", null);
        }
    }

    public void onTitleClicked(View view) {
        ViewUtils.scrollFirstRecyclerToTop(findViewById(android.R.id.content));
    }

    /**
     * Model notifications may come from any thread, so reloadUi is posted to the main thread and
     * its exceptions are dropped.
     */
    @Override
    public void onModelChanged() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    reloadUi(model);
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void onModelUpdate(int key) {
        onModelChanged();
    }

    protected abstract void reloadUi(T model);

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        AnnotationUtil.bindClick(this);
        AnnotationUtil.bindView(this);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        AnnotationUtil.bindView(this);
        AnnotationUtil.bindClick(this);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

    /**
     * The flag is inverted into the dialog's cancelable setting, and the dialog is shown either
     * way with no text.
     */
    @Override
    public void setLoading(boolean show) {
        showLoadingDialog("", !show);
    }

    @Override
    public void showResponseToast(final BaseResponse2 response) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showErrorToast(getContext(), response);
            }
        });
    }

    /**
     * Any earlier task is cancelled first so only one timer is pending. The tick rechecks that the
     * top screen isn't resumed and appActive is still false, so a return to the foreground before
     * it fires leaves the stack alone.
     */
    public void startIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancelTask();
        }
        // after ten idle minutes in the background, close all activities
        TimerManager.scheduleTask(idleTimer = new UiTimerTask() {
            @Override
            public void onTick() {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity != null && topActivity instanceof BaseActivity && !((BaseActivity) topActivity).isResumed() && !appActive) {
                    AppManager.getInstance().finishAll();
                }
            }
        }, 10 * 60 * 1000);
    }

    @Override
    public void hideLoading() {
        setLoading(true);
    }

    // Shows the same non-cancelable dialog as hideLoading; goBack dismisses it
    public void showLoading() {
        setLoading(true);
    }

    protected abstract void init(Bundle bundle) throws IOException;

    private Dialog loadingDialog;

    /**
     * The dialog is built once and reused. requestFeature must run before setContentView, or the
     * window rejects it. The cancelable flags are then reapplied on every call, and the text view
     * is hidden when the text is null or empty.
     */
    private void showLoadingDialog(final String text, final boolean cancelable) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog == null) {
                        loadingDialog = new Dialog(getActivity());
                        loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
                        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        loadingDialog.setContentView(R.layout.common_loading_view);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                    }
                    loadingDialog.setCanceledOnTouchOutside(cancelable);
                    loadingDialog.setCancelable(cancelable);
                    TextView textView = (TextView) loadingDialog.findViewById(R.id.text);
                    textView.setText(text);
                    textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
                    loadingDialog.show();
                } catch (Throwable ex) {
                }
            }
        });
    }

    /**
     * Only hides the dialog; the instance is kept for reuse and released in onDestroy.
     */
    protected void dismissLoadingDialog() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Throwable ex) {
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each controller gets the result in turn, and a failing one is logged without stopping
        // the rest or the call to super.
        for (Controller c : this.getAllControllers()) {
            try {
                c.dispatchActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                ViewUtils.logError("Controller, onActivityResult", ex);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
