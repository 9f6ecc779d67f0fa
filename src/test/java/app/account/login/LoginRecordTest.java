/*
 * A Robolectric test that installs an AppConfig pointing at the test application and stores a
 * login record as JSON in StoneCache. It then checks that a new LoginManager's init reads the
 * mobile number back from that record.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.cache.StoneCache;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * LoginManager.init loads the last login record (the account the login screen offers again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginRecordTest {

    @Test
    public void initLoadsTheLoginRecord() {
        final Context context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setConfig(new AppConfig() {
            public Context getApplicationContext() { return context; }
            public String getPlatform() { return PLATFORMS[0]; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getAppKey() { return PRODUCT_NAMES[0]; }
            public String getFlavor() { return "1.0"; }
            public boolean userServerToAuth() { return true; }
        });
        // The record is written and saved before the manager is created, so it is already in the
        // cache when init runs.
        StoneCache.getInstance().putString("KETST_O_LOGIN_RECORD", "{\"loginType\":1,\"mobile\":\"13800000009\"}").save();

        LoginManager manager = new LoginManager();
        manager.init(context);
        // Only the mobile field is asserted; the loginType in the stored JSON is not checked.
        assertEquals("13800000009", manager.loginRecord.getMobile());
    }
}
