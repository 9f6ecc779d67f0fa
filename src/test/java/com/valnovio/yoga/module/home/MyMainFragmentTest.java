/*
 * Tests the "my" tab of HomeActivity. myTab opens home, switches to the tab and waits for its
 * logout button. One test follows about and the invite's Weibo share into WBShareActivity; the
 * other confirms logout and checks that login is the next screen. Each logs in a different
 * account, since the backend is shared across the class.
 */
package com.valnovio.yoga.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.config.UserManager;
import app.fitness.model.ShareObject;

import com.talrizo.core.util.JsonUtil;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.login.LoginActivity;
import com.valnovio.yoga.module.webview.WebViewActivity;
import com.valnovio.yoga.wbapi.WBShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "my" tab: the invite goes out through the share sheet (Weibo gets the server's invite; the device has
 * no Weibo app), about opens its page, and logout asks first, then ends the session and shows login.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMainFragmentTest extends AccountScreensTest {

    /**
     * findViewById returns null until the tab's view exists, so the null check has to come before
     * isShown.
     */
    static HomeActivity myTab() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        tap(home, R.id.my);
        until(() -> home.findViewById(R.id.logoutButton) != null && home.findViewById(R.id.logoutButton).isShown());
        return home;
    }

    @Test
    public void sharesTheInvite() throws Exception {
        loggedIn("13900000017", "secret1");
        HomeActivity home = myTab();
        tap(home, R.id.aboutButton);
        Intent about = next(home);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // Only the path ending is checked, not the host.
        assertTrue(about.getStringExtra("KEY_S_URL").endsWith("/about/index.html"));

        tap(home, R.id.inviteButton);
        // The share sheet is a plain Dialog, so it is found through ShadowDialog rather than
        // ShadowAlertDialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.weiboButton));
        Intent weibo = next(home);
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        // The share object travels as JSON in KEY_S_SHARE_OBJECT and is parsed back with JsonUtil
        // to read the Weibo title.
        assertEquals("一起来练瑜伽", JsonUtil.fromJsonString(weibo.getStringExtra("KEY_S_SHARE_OBJECT"), ShareObject.class).getSinaTitle());
        WBShareActivity share = open(WBShareActivity.class, weibo);
        // The device has no Weibo app, so the share screen toasts and finishes.
        until(() -> "未安装新浪微博".equals(toast()));
        assertTrue(share.isFinishing());
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        loggedIn("13900000018", "secret1");
        HomeActivity home = myTab();
        tap(home, R.id.logoutButton);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping logout only asks; the session is still open while the dialog shows.
        assertTrue(UserManager.getInstance().isLoggedIn());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming opens LoginActivity, and by then the user is logged out.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
