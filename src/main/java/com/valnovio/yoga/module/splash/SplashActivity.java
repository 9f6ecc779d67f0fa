/*
 * Runs the launch screen. One second after init it shows the icon animation, and the end of that
 * animation starts the saying animation and the logo fade-in. Meanwhile app setup runs on a serial
 * background executor. At 3.3 seconds, unless the activity is finishing, a logged-in user goes
 * home and anyone else gets the terms fragment; agreeing there calls onTermsAgreed, which opens
 * login. At 5 seconds a delayed check shows an update dialog on whichever activity is then in
 * front.
 */
package com.valnovio.yoga.module.splash;

import app.config.SystemConfig;
import app.config.UserManager;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.fitness.model.VersionInfo;
import app.log.LogHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindLayout;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

@BindLayout(R.layout.splash)
public class SplashActivity extends BaseActivityPh implements SplashTermsAndSecretFragment.TermsAgreedListener {
    /**
     * Controls the store logo during the saying animation; false sets it to GONE so it takes no
     * layout space.
     */
    private boolean showLogo = false;
    /**
     * Image resource for the logo; 0 leaves the layout's own image in place.
     */
    private int logoResId;

    /**
     * Reveals and animates the icon, then chains to animateSaying when that animation ends. It
     * runs from a delayed post that can outlive the screen, so it returns early once the activity
     * is destroyed.
     */
    private void animateIcon(final View rootView) {
        if(isDestroyed()) return;
        View image = rootView.findViewById(R.id.icon);
        image.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.splash_icon);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateSaying(rootView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(animation);
    }

    private void animateSaying(final View rootView) {
        if(isDestroyed()) return;
        final View saying = rootView.findViewById(R.id.saying);
        final ImageView logo = rootView.findViewById(R.id.appStoreLogo);
        logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        if (logoResId != 0) {
            logo.setImageResource(logoResId);
        }
        // Widens the saying across its parent while fading in the logo
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Width grows as a fraction of the parent's current width. With a 1000px parent,
                // interpolatedTime 0.5 gives 500px. requestLayout makes the new width take effect.
                saying.getLayoutParams().width = (int) (interpolatedTime * ((ViewGroup) saying.getParent()).getWidth());
                saying.requestLayout();
                logo.setAlpha(interpolatedTime);
            }
        };
        // Starts 100 ms after the icon animation ends and runs for 800 ms, slowing toward the end.
        animation.setStartOffset(100);
        animation.setDuration(800);
        animation.setInterpolator(new DecelerateInterpolator());
        saying.startAnimation(animation);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                animateIcon(getView());
            }
        }, 1000);

        // App setup is kept off the main thread so the animations are not held up.
        ExecutorUtil.runSerial(new Runnable() {
            @Override
            public void run() {
                Navigator.initApp(getApplicationContext());
            }
        });

        // 1000 + 2300 = 3300 ms, which is the one-second icon delay plus time for both animations.
        // The isFinishing check skips navigation if the user has already left.
        MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showNextScreen();
                }
            }
        }, 1000 + 2300);

        // Five seconds falls after the 3.3-second navigation, so the dialog can appear over the
        // next screen.
        checkForUpgrade(5000);
    }

    /**
     * A logged-in user goes straight home and this activity finishes; anyone else gets the terms
     * fragment in the terms container. commitAllowingStateLoss lets this delayed call commit even
     * after state has been saved, where commit would throw.
     */
    private void showNextScreen() {
        if (UserManager.getInstance().isLoggedIn()) {
            Navigator.openHomeAndFinish(getUiCallback());
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.terms, new SplashTermsAndSecretFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Logs the check, then after time milliseconds reads the version config. If an upgrade is
     * needed for the current flavor, it shows the update dialog, and needForceUpgrade decides
     * whether the upgrade is forced. No dialog is shown if there is no top activity, no config, or
     * any thrown error.
     */
    void checkForUpgrade(long time) {
        LogHelper.logImportUpgrade();

        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the top activity rather than this one, because navigation may already
                    // have finished this one before the delay elapses.
                    Activity activity = AppManager.getInstance().getTopActivity();
                    if(activity==null) return;
                    VersionInfo versionInfo = SystemConfig.getInstance().getVersionConfig(getContext());
                    if (versionInfo != null) {
                        String flavor = AppManager.getInstance().getFlavor();
                        if (VersionInfo.needUpgrade(versionInfo, flavor)) {
                            Navigator.showUpdateDialog(
                                    activity,
                                    versionInfo.getContent(),
                                    versionInfo.getUrl(),
                                    VersionInfo.needForceUpgrade(versionInfo, flavor));
                        }
                    }
                } catch (Throwable e) {
                }


            }
        }, time);
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    /**
     * Called by the terms fragment once the user agrees.
     */
    @Override
    public void onTermsAgreed() {
        Navigator.openLogin(getUiCallback());
    }
}
