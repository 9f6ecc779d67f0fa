/*
 * Shows the terms and privacy text on the splash screen and records the user's answer. Agreeing
 * marks privacy as agreed, clears the splash-terms flag in both the user manager and the simple
 * cache, and saves the cache asynchronously. It then notifies the host activity through
 * TermsAgreedListener. Declining marks privacy as not agreed, shows a hint toast and closes the
 * host activity.
 */
package com.valnovio.yoga.module.splash;

import app.cache.SimpleCache;
import app.config.UserManager;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;

public class SplashTermsAndSecretFragment  extends BaseFragmentPh {

    @BindView(R.id.splash_terms_txt)
    private TextView splashTerms;

    @BindView(R.id.splash_terms_hint)
    private TextView splashTermsHint;

    @Override
    protected void init(Bundle savedInstanceState) {
        refreshUi();
    }

    /**
     * Returns the host activity as a listener only if it implements TermsAgreedListener, and null
     * otherwise, so agreeing in any other host skips the callback.
     */
    TermsAgreedListener getTermsListener() {
        FragmentActivity a = getActivity();
        if(a instanceof TermsAgreedListener) {
            return (TermsAgreedListener) a;
        }
        return null;
    }

    @BindClick(R.id.login_submit)
    public void onAgreeClicked(View view) {
        AppManager.getInstance().setPrivacyAgreed(true);
        UserManager.getInstance().dismissSplashTerms();
        // The cache is saved asynchronously, and the listener is called without waiting for the
        // save.
        SimpleCache.getInstance().putBoolean("KEYSC_B_SHOW_SPLASH_TERMS", false);
        SimpleCache.getInstance().saveAsync();
        TermsAgreedListener tal = getTermsListener();
        if(tal!=null) tal.onTermsAgreed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_terms_and_secret, container, false);
    }

    @BindClick(R.id.login_cancel)
    public void onDisagreeClicked(View view) {
        // 不同意
        AppManager.getInstance().setPrivacyAgreed(false);
        ViewUtils.showToast(getContext(), R.string.splash_terms_tips);
        // Finishing the host closes the splash screen instead of moving on to login.
        getActivity().finish();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

        // The fromHtml overload that takes a mode flag exists from API 24 (N); older devices use
        // the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            splashTerms.setText(Html.fromHtml(getResources().getText(R.string.splash_terms).toString(), Html.FROM_HTML_MODE_LEGACY));
            splashTermsHint.setText(Html.fromHtml(getResources().getText(R.string.splash_terms_txt_hint).toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            splashTerms.setText(Html.fromHtml(getResources().getText(R.string.splash_terms).toString()));
            splashTermsHint.setText(Html.fromHtml(getResources().getText(R.string.splash_terms_txt_hint).toString()));
        }
        // LinkMovementMethod makes the links in the hint respond to taps; without it they are
        // drawn but inert.
        splashTermsHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Implemented by the host activity to learn when the user has agreed.
     */
    public static interface TermsAgreedListener {
        void onTermsAgreed();
    }
}
