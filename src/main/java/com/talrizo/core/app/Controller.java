/*
 * Base for a screen section bound to views it is handed, not to an activity of its own. bindView
 * wires annotated views, click handlers, objects and child controllers through AnnotationUtil,
 * then calls onViewBound and finally initialize. release removes those bindings and drops the root
 * view, so it depends on bindView having run first. Host actions such as starting activities, the
 * loading indicator and going back go to the activity found behind the root view and do nothing
 * when there is none. Request codes started here are recorded so that only their results reach
 * onActivityResult.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.OrderedSet;
import app.model.SourceTrace;

import com.talrizo.core.app.annotation.AnnotationUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Controller implements ControllerHost {

    /**
     * Bundle given to bindView; it is also passed to initialize and returned by getArguments2.
     */
    Bundle arguments;

    SourceTrace holder = new SourceTrace();

    // request codes started from this controller, whose results it handles
    Set<Integer> requestCodes = new HashSet<>();

    View rootView;

    boolean started;

    /**
     * Child controllers returned by AnnotationUtil.bindController; release clears them.
     */
    OrderedSet<Controller> controllers = new OrderedSet<>();

    List<View> views;

    public void release() {
        this.onViewUnbind(this.rootView);
        AnnotationUtil.unbindView(this);
        // Click handlers were bound view by view, so they are unbound the same way.
        for (View v : views)
            AnnotationUtil.unbindClick(this, v);
        AnnotationUtil.unbindObj(this);
        AnnotationUtil.unbindController(this);
        this.controllers.clear();
        this.rootView = null;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for codes this controller did not start are ignored, so one result can be
        // offered to several controllers and only the one that started it handles it.
        if (this.requestCodes.contains(requestCode))
            this.onActivityResult(requestCode, resultCode, data);
    }

    public void bindView(List<View> views, Bundle bundle) {
        this.views = views;
        // The first view becomes the root used by findViewById and for finding the activity; an
        // empty list throws here.
        this.rootView = views.get(0);
        this.arguments = bundle;

        for (View v : views) {
            AnnotationUtil.bindView(this, v);
            AnnotationUtil.bindClick(this, v);
        }
        AnnotationUtil.bindObj(this);
        List<Controller> vs = AnnotationUtil.bindController(this);

        this.controllers.addAll(vs);

        // Runs only after every binding is in place, so overrides can use bound fields; initialize
        // comes last.
        this.onViewBound(this.rootView);

        this.initialize(bundle);
    }

    public abstract void initialize(Bundle bundle);

    @Override
    public Bundle getArguments2() {
        return this.arguments;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean interceptBack() {
        return false;
    }


    public <T extends View> T findViewById(int id) {
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }


    public void onResume() {

    }

    @Override
    public Activity getActivity() {
        // The view's context may wrap the activity, so the chain of base contexts is walked until
        // an Activity turns up, and null is returned if none does.
        if (this.rootView == null)
            return null;
        Context c = this.rootView.getContext();
        if (c instanceof Activity)
            return (Activity) c;
        while (c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
            if (c instanceof Activity)
                return (Activity) c;
        }
        return null;


    }

    @Override
    public Context getApplicationContext() {
        return this.rootView == null ? null : this.rootView.getContext().getApplicationContext();
    }

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    @Override
    public View getView() {
        return this.rootView;
    }


    @Override
    public void goBack() {
        Activity activity = this.getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).goBack();
    }

    public void onFirstShow() {

    }


    public void onPause() {

    }


    /**
     * onFirstShow fires only on the very first show, which also sets started.
     */
    public void onShow() {
        if (!started)
            onFirstShow();
        started = true;
    }

    public void onRefresh() {

    }

    public void onHide() {

    }


    @Override
    public void hideLoading() {

        Activity activity = this.getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).hideLoading();

    }

    @Override
    public void setLoading(boolean b) {
        Activity activity = this.getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setLoading(b);
    }


    protected void onViewBound(View view) {

    }


    protected void onViewUnbind(View view) {

    }


    @Override
    public void startActivity(Intent intent) {
        // With no activity found, the intent is dropped without any error.
        Activity activity = this.getActivity();
        if (activity != null)
            activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Codes equal to RESULT_CANCELED (0) or RESULT_OK (-1) are not recorded, so
        // dispatchActivityResult never passes on results for them, although the launch itself
        // still happens.
        if (requestCode != Activity.RESULT_CANCELED && requestCode != Activity.RESULT_OK)
            requestCodes.add(requestCode);
        Activity activity = this.getActivity();
        if (activity != null)
            activity.startActivityForResult(intent, requestCode);
    }


}
