package app.train.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.account.login.LoginManager;
import app.cache.config.AppConfigManager;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.ProgramHistory;
import app.network.core.ApiClient;
import app.request.account.MobileRegisterRequest;
import app.request.account.VerifyCodeRequest;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.CryptoUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.BackendStandIn;

/**
 * Login, the catalogue and joining a program, through LoginManager and ProgramManager against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgramManagerTest {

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
        ProgramManager.getInstance().init(context);
    }

    /** Runs the main looper until the callback has given its result. */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** An account of the stand-in, made the way RegistActivity makes one. */
    void register(String mobile, String password) {
        ApiClient.executeSync(new VerifyCodeRequest(context, mobile, null, null, false));
        assertTrue(ApiClient.executeSync(new MobileRegisterRequest(context, mobile, CryptoUtils.md5Hex(password), backend.sentCode(mobile))).isSuccess());
    }

    /**
     * Takes the plain password. A null response becomes a status "0" BaseResponse2, so await ends
     * with a failure instead of timing out.
     */
    BaseResponse2 login(String mobile, String password) throws InterruptedException {
        AtomicReference<BaseResponse2> result = new AtomicReference<>();
        LoginManager.getInstance().requestLogin(context, mobile, password, (req, resp, r) -> result.set(r != null ? r : new BaseResponse2("0")));
        return await(result);
    }

    @Test
    public void loginThenProgramsAndJoin() throws Exception {
        register("13800000001", "secret1");
        assertTrue(BaseResponse2.isSuccess(login("13800000001", "secret1")));
        assertTrue(UserManager.getInstance().isLoggedIn());

        AtomicReference<BaseResponse2> programs = new AtomicReference<>();
        ProgramManager.getInstance().queryPrograms(context, (req, resp, r) -> programs.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(programs)));
        assertEquals("晨间唤醒瑜伽", ProgramManager.getInstance().getProgram(1).getTitle());
        // Program 1 has no history before it is joined.
        assertFalse(ProgramManager.getInstance().hasProgramHistory(1));

        AtomicReference<BaseResponse2> joined = new AtomicReference<>();
        ProgramManager.getInstance().requestJoinProgram(context, 1, (req, resp, r) -> joined.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(joined)));
        boolean found = false;
        // The OR-assignment keeps found true once any entry has program id 1, regardless of the
        // entries that follow.
        for (ProgramHistory h : ProgramManager.getInstance().getProgramHistory()) {
            found |= h.getProgramId() == 1;
        }
        assertTrue(found);

        // after a logout the joined program comes back from the server's list
        ProgramManager.getInstance().release();
        // After release, the local history no longer contains program 1.
        assertFalse(ProgramManager.getInstance().hasProgramHistory(1));
        AtomicReference<BaseResponse2> history = new AtomicReference<>();
        ProgramManager.getInstance().queryProgramHistory(context, (req, resp, r) -> history.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(await(history)));
        // Program 1 reappears only after queryProgramHistory has refilled the history from the
        // server.
        assertTrue(ProgramManager.getInstance().hasProgramHistory(1));
    }
}
