/*
 * Checks how OutSideUrlParserActivity routes a program link in the app's own scheme. A guest is
 * sent to login and the parser finishes. After login, the same link starts the program preview for
 * the id in the query.
 */
package com.valnovio.yoga.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.login.LoginActivity;
import com.valnovio.yoga.module.program.ProgramPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link in the app's local scheme, opened from outside: a guest is sent to log in first; a user gets the
 * program it names, fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OutSideUrlParserActivityTest extends AccountScreensTest {

    /**
     * The intent is aimed explicitly at the parser class, so it opens without matching an intent
     * filter.
     */
    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, OutSideUrlParserActivity.class);
    }

    @Test
    public void anAppLinkOpensAProgram() throws Exception {
        // The same link is used for both the guest and the user, so only the login state differs.
        OutSideUrlParserActivity guest = open(OutSideUrlParserActivity.class, link("rfyg://local/program?id=2"));
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
        assertTrue(guest.isFinishing());

        loggedIn("13900000014", "secret1");
        OutSideUrlParserActivity user = open(OutSideUrlParserActivity.class, link("rfyg://local/program?id=2"));
        Intent program = next(user);
        assertEquals(ProgramPreviewActivity.class.getName(), program.getComponent().getClassName());
        // The id comes from the query parameter id=2. The 0 default would make a missing extra
        // fail the check.
        assertEquals(2, program.getIntExtra(ProgramPreviewActivity.companion.getKeyProgramId(), 0));
    }
}
