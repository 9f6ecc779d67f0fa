package app.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.account.login.LoginManager;
import app.cache.config.AppConfigManager;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.ApiClient;
import app.request.account.MobileRegisterRequest;
import app.request.account.VerifyCodeRequest;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.CryptoUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupManagerTest {

    /**
     * Makes up to 1000 passes, each idling the main looper so posted callbacks run and then
     * sleeping 10 ms. That gives roughly 10 s before the assertion fails with "no answer".
     */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** Starts the backend, points the app at it and logs a new account in, as the app does. */
    public static BackendStandIn startLoggedIn(final Context context, String mobile) throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // Set before the managers are initialised below, so their requests reach this backend's
        // base URL.
        System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
        // Platform and app key are the first entries of the PLATFORMS and PRODUCT_NAMES arrays
        // that AppConfig provides, and isTestEnv is true.
        AppManager.getInstance().setConfig(new AppConfig() {
            public Context getApplicationContext() { return context; }
            public String getPlatform() { return PLATFORMS[0]; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getAppKey() { return PRODUCT_NAMES[0]; }
            public String getFlavor() { return "1.0"; }
            public boolean userServerToAuth() { return true; }
        });
        AppConfigManager.getInstance().init(context);
        UserManager.getInstance().init(context);
        LoginManager.getInstance().init(context);
        // The verify-code request makes the backend record a code for the number, which sentCode
        // reads back for registration. The stored password is the MD5 hex of "pw", while
        // requestLogin below is handed the plain text.
        ApiClient.executeSync(new VerifyCodeRequest(context, mobile, null, null, false));
        ApiClient.executeSync(new MobileRegisterRequest(context, mobile, CryptoUtils.md5Hex("pw"), backend.sentCode(mobile)));
        AtomicReference<BaseResponse2> login = new AtomicReference<>();
        // A null response is replaced by a BaseResponse2 with status "0". That lets await end with
        // a failed isSuccess instead of timing out on an empty reference.
        LoginManager.getInstance().requestLogin(context, mobile, "pw", (req, resp, r) -> login.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(login)));
        return backend;
    }

    @Test
    public void aGroupIsJoinedAndThenListedAmongTheUsersGroups() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn backend = startLoggedIn(context, "13800000031");
        GroupManager.getInstance().init(context);
        long me = UserManager.getInstance().getCurrentUserOrFake().getId();

        AtomicReference<BaseResponse2> joined = new AtomicReference<>();
        GroupManager.getInstance().joinGroup(context, 2, (req, resp, r) -> joined.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(joined)));

        // Emptying the cache means the entries counted at the end can only have come from
        // queryJoinedGroup's answer.
        GroupManager.getInstance().getCachedJoinedGroups(me).clear();
        AtomicReference<BaseResponse2> listed = new AtomicReference<>();
        GroupManager.getInstance().queryJoinedGroup(context, me, (req, resp, r) -> listed.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(listed)));
        // The backend is stopped before the cache is checked, because the assertions that follow
        // read only local state.
        backend.stop();
        assertEquals(1, GroupManager.getInstance().getCachedJoinedGroups(me).size());
        assertEquals(2, GroupManager.getInstance().getCachedJoinedGroups(me).get(0).getGroupId());
    }

    @Test
    public void anotherUsersGroupsAreListedBeforeTheUsersOwnAre() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn backend = startLoggedIn(context, "13800000032");
        GroupManager.getInstance().init(context);
        // Adds 1000 to the signed-in user's id so the query targets someone else; an id of 5, for
        // example, queries 1005. The test expects only a successful answer.
        long other = UserManager.getInstance().getCurrentUserOrFake().getId() + 1000;

        AtomicReference<BaseResponse2> listed = new AtomicReference<>();
        GroupManager.getInstance().queryJoinedGroup(context, other, (req, resp, r) -> listed.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(listed)));
        backend.stop();
    }
}
