/*
 * Logs in with an e-mail account, opens AccountManageActivity and follows its mobile row into
 * BindMobileActivity. The code typed in is read from backend.sentCode once the countdown shows.
 * The result is checked twice: on the server through serverProfile, and on a newly opened
 * AccountManageActivity.
 */
package com.valnovio.yoga.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An e-mail user binds a mobile from account manage with the texted code; after that the account shows the
 * number and offers the password change.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest extends AccountScreensTest {

    @Test
    public void bindsAMobileWithTheTextedCode() throws Exception {
        loggedIn("yogi@mail.example", "secret1");
        AccountManageActivity account = open(AccountManageActivity.class, new Intent(app, AccountManageActivity.class));
        // Before binding, the e-mail user is not offered the password change.
        assertFalse(account.findViewById(R.id.itemPassword).isShown());
        tap(account, R.id.itemMobile);

        BindMobileActivity bind = open(BindMobileActivity.class, next(account));
        type(bind, R.id.mobile, "13933330001");
        tap(bind, R.id.sendVerifyCodeButton);
        // The countdown shows once the send request has gone through; reading sentCode before that
        // could give null.
        until(() -> bind.findViewById(R.id.countDown).isShown());
        type(bind, R.id.verifyCode, backend.sentCode("13933330001"));
        tap(bind, R.id.confirmButton);
        until(() -> "绑定成功".equals(toast()));
        assertTrue(bind.isFinishing());
        assertEquals("13933330001", serverProfile().getMobile());

        AccountManageActivity again = open(AccountManageActivity.class, new Intent(app, AccountManageActivity.class));
        assertEquals("13933330001", text(again, R.id.mobileDesc));
        // Once bound, the mobile row is disabled, so tap would fail its assertion on it.
        assertFalse(again.findViewById(R.id.itemMobile).isEnabled());
        assertTrue(again.findViewById(R.id.itemPassword).isShown());
    }
}
