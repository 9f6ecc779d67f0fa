/*
 * Starts the app through SplashActivity against one backend per class. It checks three outcomes
 * after the splash delay: the terms screen for a new user, what the agree and cancel buttons lead
 * to, and the home screen for a user who registered and logged in first. run advances the main
 * looper in 50 ms steps, with real sleeps in between so background work can answer. call wraps
 * ApiClient with the same polling.
 */
package com.valnovio.yoga.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.account.login.LoginManager;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.request.account.MobileRegisterRequest;
import app.request.account.VerifyCodeRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.CryptoUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.home.HomeActivity;
import com.valnovio.yoga.module.home.TrainMainFragment;
import com.valnovio.yoga.module.login.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BackendStandIn;

/**
 * The start: MainApplication and SplashActivity against the stand-in backend; after the splash delay
 * the terms (agree opens login, disagree leaves), or home with its three tabs for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Shared by every test in the class. It is started once before them all and stopped after them
     * all.
     */
    static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // The app's api.server property is set to the backend's URL before any test runs.
        System.setProperty("api.server", backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void logOut() {
        // Each test starts logged out, so a login in one test cannot lead another straight to
        // home.
        UserManager.getInstance().resetCurrentUser();
    }

    /** Runs the main looper for ms of app time while the app's threads and the backend answer. */
    static void run(long ms) throws InterruptedException {
        // Each 50 ms of looper time is followed by 10 ms of real sleep. The step count rounds up:
        // 3400 takes 68 steps, and 120 takes 3 steps for 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Sends a request through the app's ApiClient and waits for its answer. */
    static void call(AbstractRequest request) throws InterruptedException {
        // The one-element array lets the anonymous callback set the flag.
        final boolean[] done = new boolean[1];
        ApiClient.execute(request, BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                done[0] = true;
            }
        });
        // Waits at most 500 rounds of 50 ms. If no answer comes, it returns anyway, and the
        // caller's later assertions decide.
        for (int i = 0; i < 500 && !done[0]; i++) {
            run(50);
        }
    }

    static SplashActivity splashUntilNextScreen() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3400 ms of looper time carries the splash past its delay to the next screen.
        run(3400);
        return splash;
    }

    static SplashTermsAndSecretFragment terms(SplashActivity splash) {
        // The terms fragment sits in the R.id.terms container, and the lookup gives null until the
        // splash shows it.
        return (SplashTermsAndSecretFragment) splash.getSupportFragmentManager().findFragmentById(R.id.terms);
    }

    @Test
    public void showsTermsAfterTheSplashDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(terms(splash));
        run(3400);
        assertTrue(terms(splash).getView().findViewById(R.id.splash_terms_txt).isShown());
        // While the terms show, no other screen has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeingOpensLogin() throws Exception {
        SplashActivity splash = splashUntilNextScreen();
        terms(splash).getView().findViewById(R.id.login_submit).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppManager.getInstance().isPrivacyAgreed());
    }

    @Test
    public void disagreeingShowsTheTipAndLeaves() throws Exception {
        SplashActivity splash = splashUntilNextScreen();
        terms(splash).getView().findViewById(R.id.login_cancel).performClick();
        // 50 ms lets the toast appear before it is read.
        run(50);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.splash_terms_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInStartGoesHomeWithItsThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "13900000007";
        // Registration needs a code: the code request comes first, and the backend's sentCode
        // supplies the code for registering with the MD5 of the password.
        call(new VerifyCodeRequest(app, mobile, null, null, true));
        call(new MobileRegisterRequest(app, mobile, CryptoUtils.md5Hex("secret"), backend.sentCode(mobile)));
        LoginManager.getInstance().requestLogin(app, mobile, "secret", null);
        // Polls up to 500 rounds until the login result marks the user logged in.
        for (int i = 0; i < 500 && !UserManager.getInstance().isLoggedIn(); i++) {
            run(50);
        }
        assertTrue(UserManager.getInstance().isLoggedIn());

        SplashActivity splash = splashUntilNextScreen();
        // A logged-in start skips the terms and goes straight to home.
        assertNull(terms(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        run(100);
        // Home opens on the train tab, whose fragment fills the content area.
        assertTrue(home.get().findViewById(R.id.train).isSelected());
        assertFalse(home.get().findViewById(R.id.program).isSelected());
        assertNotNull(home.get().findViewById(R.id.my));
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof TrainMainFragment);
    }
}
