package com.valnovio.yoga.module.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.account.login.LoginManager;
import app.cache.config.AppConfigManager;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.UserProfileResponse;
import app.fitness.model.UserProfile;
import app.network.core.ApiClient;
import app.network.profile.LoadMyProfile;
import app.request.account.EmailRegisterRequest;
import app.request.account.MobileRegisterRequest;
import app.request.account.VerifyCodeRequest;

import com.talrizo.core.util.CryptoUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendStandIn;

/**
 * What the account screens' tests share: the stand-in backend (its texted codes stand for the SMS), a device with
 * storage mounted and camera/storage allowed, and a finger (type, tap, pick in a dialog, answer another app).
 */
public abstract class AccountScreensTest {

    /**
     * Static: one backend for the whole test class, started before its first test and stopped
     * after its last, so accounts registered in one test are still there in the next.
     */
    protected static BackendStandIn backend;

    protected static Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // Points the app at the backend before any screen opens and sends a request.
        System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void device() {
        // Read again for each test, since Robolectric gives every test a new Application.
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front so the camera and gallery flows go on without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // each test's device has new storage folders: FileProvider's static cache must not keep the last test's roots
        try {
            // Reached by reflection under the field's private name, so this throws if the library
            // renames it.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void logOut() {
        // Every test starts logged out; the isLoggedIn() == false checks depend on this.
        UserManager.getInstance().resetCurrentUser();
    }

    /** Runs the main looper for ms of app time while the app's threads and the backend answer. */
    protected static void run(long ms) throws InterruptedException {
        // App time moves in 50 ms slices; the 5 ms real sleep between them lets the app's threads
        // and the backend answer. A value that is not a multiple of 50 rounds up: run(120) idles 3
        // slices, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Waits (up to 10 s of app time) for what the screen should come to show. */
    protected static void until(Callable<Boolean> shown) throws Exception {
        // 200 tries of 50 ms give 10 s of app time; a timeout then fails on the assert below.
        for (int i = 0; i < 200 && !shown.call(); i++) {
            run(50);
        }
        // The condition is called once more here, so it must give the same answer when called
        // again.
        assertTrue(shown.call());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the first loads the screen starts come in before the test acts.
        run(100);
        return activity;
    }

    /** The screen the activity went to, waiting for it. */
    protected static Intent next(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the intent it returns, so the first one found is kept
        // in next[0] for until's repeated calls.
        until(() -> (next[0] = next[0] != null ? next[0] : shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger can only tap what is shown and enabled. */
    protected static void tap(View view) throws InterruptedException {
        // performClick() would also work on a hidden or disabled view, so check first and fail
        // instead.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        run(50);
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Picks an item of the choice dialog on top. */
    protected static void choose(int item) throws Exception {
        // An earlier, dismissed dialog can still be the latest one, so wait until one is showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        run(50);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Another app (gallery, camera, crop) answers the request the activity made. */
    protected static void answer(Activity activity, Intent request, int resultCode, Intent data) throws InterruptedException {
        shadowOf(activity).receiveResult(request, resultCode, data);
        run(50);
    }

    /** A photo in the gallery, as the gallery app hands it over. */
    protected static Uri galleryPhoto() throws Exception {
        // Always the same path, so each call overwrites the photo from the last one.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        file.getParentFile().mkdirs();
        // 300 x 200 is not square, so the square crop has work to do.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3FAF8F);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** A user registered with a mobile (or e-mail) and password, by the requests the register screen sends. */
    protected static void registered(String account, String password) throws Exception {
        // An "@" makes it an e-mail account; the code request and the register request both follow
        // this choice.
        boolean email = account.contains("@");
        ApiClient.execute(new VerifyCodeRequest(app, email ? null : account, email ? account : null, null, true), BaseResponse2.class, null);
        until(() -> backend.sentCode(account) != null);
        String code = backend.sentCode(account);
        // The server is sent the MD5 hex of the password, not the password itself.
        String md5 = CryptoUtils.md5Hex(password);
        ApiClient.execute(email ? new EmailRegisterRequest(app, account, md5, code) : new MobileRegisterRequest(app, account, md5, code), BaseResponse2.class, null);
        // The register answer is not checked; this only gives it time to land.
        run(300);
    }

    protected static void loggedIn(String account, String password) throws Exception {
        registered(account, password);
        // Login takes the plain password.
        LoginManager.getInstance().requestLogin(app, account, password, null);
        until(() -> UserManager.getInstance().isLoggedIn());
    }

    /** The profile the server keeps for the logged-in user. */
    protected static UserProfile serverProfile() throws Exception {
        final AtomicReference<UserProfileResponse> got = new AtomicReference<>();
        // The answer comes on another thread; the AtomicReference makes it visible to the waiting
        // test thread.
        ApiClient.execute(new LoadMyProfile(app), UserProfileResponse.class, (request, response, result) -> got.set(result));
        until(() -> got.get() != null);
        return got.get().getUser();
    }
}
