/*
 * Fragment counterpart of the activity base: it binds annotated views, clicks and controllers when
 * its view is created and unbinds them when the view is destroyed, and it forwards lifecycle
 * events to those controllers. Arguments are merged with saved state in onCreate and again in
 * onActivityCreated, where the subclass's init runs. Loading and back requests go to the host when
 * it is a BaseActivity, and model changes trigger reloadUi on the main thread.
 */
package com.talrizo.core.app;

import app.fitness.core.model.response.BaseResponse2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.concurrent.MainThreadUtil;
import app.model.OrderedSet;

import com.talrizo.core.app.annotation.AnnotationUtil;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFragment<T extends ModelNotifier> extends Fragment implements ControllerHost, ModelNotifier.ModelListener {

    protected Bundle arguments;

    protected T model;

    /**
     * Captured in onActivityCreated so getHostActivity can still answer while getActivity returns
     * null, as long as the activity hasn't been collected.
     */
    private WeakReference<Activity> hostActivity = new WeakReference<>(null);

    /**
     * Arguments are copied into the saved bundle, so on a duplicate key the argument's value wins;
     * the saved bundle is changed in place. Example: saved {page=2} and arguments {page=1, id=7}
     * give {page=1, id=7}. Without either input an empty bundle is returned, never null.
     */
    private Bundle mergeArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (savedInstanceState != null && args != null) {
            savedInstanceState.putAll(args);
        }
        if (savedInstanceState != null) {
            return savedInstanceState;
        }
        if (args != null) {
            return args;
        }
        return new Bundle();
    }

    /**
     * Returns null instead of throwing when the view hasn't been created yet or is already
     * destroyed.
     */
    public View findChildView(int resId) {
        try {
            return getView().findViewById(resId);
        } catch (Exception ex) {
            return null;
        }
    }

    public Activity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return hostActivity.get();
    }

    @Override
    public Bundle getArguments2() {
        return arguments;

    }

    OrderedSet<Controller> controllers = new OrderedSet<>();

    public ControllerHost getUiCallback() {
        return this;
    }

    private boolean started;

    public boolean isStarted() {
        return started;
    }

    protected void onPreCreate() {
    }

    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Returns the host activity, which is null while this fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Does nothing when the host isn't a BaseActivity.
     */
    @Override
    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).goBack();
        }
    }

    protected void onRestart() {
    }

    protected abstract void init(Bundle savedInstanceState);

    /**
     * The view check skips reloadUi while no view exists, such as before onCreateView or after
     * onDestroyView.
     */
    public final void refreshUi() {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getView() != null) {
                        reloadUi(model);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void onModelUpdate(int key) {
        onModelChanged();
    }

    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    @Override
    public void setLoading(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setLoading(show);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are merged again here because init needs them and this is where init runs;
        // failures are only logged and, unlike the activity, nothing is finished.
        hostActivity = new WeakReference<>(getActivity());
        try {
            arguments = mergeArguments(savedInstanceState);
            init(arguments);
        } catch (Throwable th) {
            ViewUtils.logError("init", th);
        }
    }

    @BindClick(name = {"back", "backButton"})
    public void onBackButtonClicked(View view) {
        try {
            this.getActivity().onBackPressed();
        } catch (Exception ex) {
        }
    }

    @BindClick(name = {"back", "backButton"})
    public void onBackClicked(View view) {
        try {
            this.getActivity().onBackPressed();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only top-level fragments are retained across configuration changes; the model null check
        // below then keeps the existing model instead of creating a new one.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
        this.onPreCreate();
        this.arguments = mergeArguments(savedInstanceState);
        if (model == null) {
            model = onCreateModel(arguments);
        }
        if (model != null) {
            model.addListener(this);
        }
    }

    protected T onCreateModel(Bundle arguments) {
        try {
            return (T) new ModelNotifier();
        } catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view comes from the annotation-driven inflater; binding waits until onViewCreated.
        View rootView = AnnotationUtil.inflateRootView(inflater.getContext(), this, container);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AnnotationUtil.unbindClick(this, getView());
        AnnotationUtil.unbindView(this);
        AnnotationUtil.unbindObj(this);
        AnnotationUtil.unbindController(this);
        // Cleared because onViewCreated adds the controllers again for the next view.
        controllers.clear();
        super.onDestroyView();
    }

    @BindClick
    public void onExitClicked(View view) {
    }

    @BindClick
    public void onOpClicked(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppManager.getInstance().isPrivacyAgreed();
        } catch (Exception ex) {
        }
        for (Controller c : this.controllers) {
            c.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppManager.getInstance().isPrivacyAgreed();
        } catch (Exception ex) {
        }
        for (Controller c : this.controllers) {
            c.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            Bundle args = getArguments();
            if (args != null) {
                // Arguments are written into the saved state so mergeArguments can restore them
                // after recreation.
                outState.putAll(args);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStart() {
        // started is never reset in onStop, so every start after the first calls onRestart.
        if (started) {
            onRestart();
        }
        started = true;
        super.onStart();
        for (Controller c : this.controllers) {
            c.onShow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Controller c : this.controllers) {
            c.onHide();
        }
    }

    @BindClick
    public void onTitleClicked(View view) {
        ViewUtils.scrollFirstRecyclerToTop(findChildView(android.R.id.content));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnnotationUtil.bindObj(this);
        AnnotationUtil.bindView(this, view);
        AnnotationUtil.bindClick(this, view);
        controllers.addAll(AnnotationUtil.bindController(this));
    }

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

    protected abstract void reloadUi(T model);

    /**
     * Only assigns the field; unlike onCreate it does not register this fragment as a listener on
     * the new model.
     */
    public void setModel(T model) {
        this.model = model;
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
}
