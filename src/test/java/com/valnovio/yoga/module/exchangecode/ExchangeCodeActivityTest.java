package com.valnovio.yoga.module.exchangecode;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Redeem: the button waits for a code; the server refuses an unknown code, and a code of blanks reaches it
 * empty (trimmed) and is refused as missing; the screen stays for another try.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest extends AccountScreensTest {

    @Test
    public void refusesAWrongCodeAndAnEmptyOne() throws Exception {
        loggedIn("13900000011", "secret1");
        ExchangeCodeActivity screen = open(ExchangeCodeActivity.class, new Intent(app, ExchangeCodeActivity.class));
        // The button stays disabled while the field is empty.
        assertFalse(screen.findViewById(R.id.exchangeButton).isEnabled());

        type(screen, R.id.editText, "YOGA-2024");
        tap(screen, R.id.exchangeButton);
        until(() -> "兑换码无效".equals(toast()));

        // Three blanks count as text and enable the button, but they are trimmed to empty before
        // sending. The server then answers "missing" rather than "invalid".
        type(screen, R.id.editText, "   ");
        tap(screen, R.id.exchangeButton);
        until(() -> "请输入兑换码".equals(toast()));
        // After both refusals the screen stays open for another try.
        assertFalse(screen.isFinishing());
    }
}
