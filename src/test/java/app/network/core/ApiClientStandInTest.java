package app.network.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.api.pay.order.PayStatusRequest;
import app.api.video.GetVideosRequest;
import app.cache.config.AppConfigManager;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.UserProfileResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.fitness.model.r2.LoginResult;
import app.network.profile.LoadMyProfile;
import app.request.account.MobileLoginRequest;
import app.request.account.MobileRegisterRequest;
import app.request.account.VerifyCodeRequest;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendStandIn;

/**
 * Requests of each kind (GET query, form, JSON) go through ApiClient to the stand-in backend on
 * loopback and come back as parsed beans; the server's refusals are what isSuccess rejects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientStandInTest {

    /**
     * Static so that the class-level start and stop methods share the same instance.
     */
    static BackendStandIn backend;

    Context context;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().init(context);
        AppManager.getInstance().setConfig(new AppConfig() {
            public Context getApplicationContext() { return context; }
            public String getPlatform() { return "android"; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getAppKey() { return "yoga"; }
            public String getFlavor() { return "1.0"; }
            public boolean userServerToAuth() { return true; }
        });
        // Clears the token so each test starts unauthenticated. The profile request at the end of
        // the first test is expected to be refused.
        UserManager.getInstance().setToken(null);
    }

    /**
     * The callback stores its value in a one-slot array and counts down the latch. The loop waits
     * up to 1000 times for 10 ms, idling the main looper between waits so the callback can be
     * delivered. If it never fires, result[0] stays null and type.cast returns null.
     */
    private <T> T call(AbstractRequest request, Class<T> type) throws InterruptedException {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        ApiClient.execute(request, type, new ApiClient.ActionCallback<T>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, T t) {
                result[0] = t;
                done.countDown();
            }
        });
        for (int i = 0; i < 1000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return type.cast(result[0]);
    }

    @Test
    public void wrongPasswordAndMissingTokenAreRefused() throws Exception {
        String mobile = "13800000002";
        // Registration stores the password "right" as given, using the code the backend recorded
        // for this number.
        call(new VerifyCodeRequest(context, mobile, null, null, true), BaseResponse2.class);
        call(new MobileRegisterRequest(context, mobile, "right", backend.sentCode(mobile)), LoginResult.class);

        LoginResult wrong = call(new MobileLoginRequest(context, mobile, "wrong"), LoginResult.class);
        assertFalse(BaseResponse2.isSuccess(wrong));
        // A refused login still carries a message from the server.
        assertNotNull(wrong.getMessage());
        assertTrue(BaseResponse2.isSuccess(call(new MobileLoginRequest(context, mobile, "right"), LoginResult.class)));

        // The profile request is expected to be refused because the token was cleared in setUp.
        assertFalse(BaseResponse2.isSuccess(call(new LoadMyProfile(context), UserProfileResponse.class)));
    }

    @Test
    public void jsonRequestReachesServerAndIsNeverPaid() throws Exception {
        // The order id contains a space and an ampersand, so the test checks that it reaches the
        // server unchanged; the server echoes it back in its message.
        BaseResponse2 status = call(new PayStatusRequest(context, "com.valnovio.yoga", "order 7&8"), BaseResponse2.class);
        assertFalse(status.isSuccess());
        assertTrue(status.getMessage(), status.getMessage().contains("order 7&8"));
    }

    @Test
    public void cachedVideosAnswerWhenTheServerIsGone() throws Exception {
        // A second backend lets this test stop its server without affecting the shared one.
        // AppConfigManager is re-initialised after the property changes so that requests go to the
        // new backend.
        BackendStandIn gone = BackendStandIn.start();
        System.setProperty(AppConfigManager.KEY_SERVER, gone.getBaseUrl());
        AppConfigManager.getInstance().init(context);
        try {
            // The first request succeeds against the live server and is expected to leave video
            // 101 in the cache.
            assertEquals(1, call(new GetVideosRequest(context, Arrays.asList(101)), VideoListResponse.class).getVideos().size());
            gone.stop();
            // The same request after the server stops must still answer with video 101.
            VideoListResponse cached = call(new GetVideosRequest(context, Arrays.asList(101)), VideoListResponse.class);
            assertEquals(Integer.valueOf(101), cached.getVideos().get(0).getId());
        } finally {
            // Restores the shared backend's URL. setUp re-initialises AppConfigManager before the
            // next test.
            System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
        }
    }
}
