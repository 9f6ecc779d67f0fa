/*
 * Covers password login and its reset through the screens. loginWith fills LoginActivity and taps
 * login, returning the activity so the caller can inspect what it started. Accounts are created
 * with registered, and distinct numbers keep the two tests apart on the shared backend. The reset
 * test chains login, forgot password, and login again with the new password.
 */
package com.valnovio.yoga.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.UserManager;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login with a password and its reset: a wrong password gets the server's answer on screen; forgot password (from
 * login) answers an empty mobile, then sets a new password with the texted code, which login then takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends AccountScreensTest {

    /**
     * tap asserts the view is shown and enabled, so each step fails early if the screen is not
     * ready for it.
     */
    private static LoginActivity loginWith(String mobile, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.mobile, mobile);
        type(login, R.id.password, password);
        tap(login, R.id.protocolCheckBox);
        tap(login, R.id.loginButton);
        return login;
    }

    @Test
    public void wrongPasswordIsAnsweredOnScreen() throws Exception {
        registered("13922220001", "right1");
        LoginActivity login = loginWith("13922220001", "wrong1");
        until(() -> "账号或密码错误".equals(toast()));
        // A wrong password starts no screen and leaves no session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheTextedCode() throws Exception {
        registered("13922220002", "old111");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        tap(login, R.id.forgotPassword);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, next(login));
        assertEquals("忘记密码", text(forgot, R.id.title));

        tap(forgot, R.id.sendVerifyCodeButton);
        // With the mobile empty, only the toast comes back, and the send button stays in place
        // without a countdown.
        until(() -> "请填写手机号或邮箱".equals(toast()));
        assertTrue(forgot.findViewById(R.id.sendVerifyCodeButton).isShown());

        type(forgot, R.id.mobile, "13922220002");
        tap(forgot, R.id.sendVerifyCodeButton);
        // Waiting for the countdown ensures the code was sent before sentCode is read.
        until(() -> forgot.findViewById(R.id.countDown).isShown());
        type(forgot, R.id.verifyCode, backend.sentCode("13922220002"));
        type(forgot, R.id.password, "new222");
        tap(forgot, R.id.confirmButton);
        until(() -> "重置密码成功".equals(toast()));
        assertTrue(forgot.isFinishing());

        // Logging in with the new password must lead to HomeActivity, proving the reset reached
        // the server.
        assertEquals(HomeActivity.class.getName(), next(loginWith("13922220002", "new222")).getComponent().getClassName());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
