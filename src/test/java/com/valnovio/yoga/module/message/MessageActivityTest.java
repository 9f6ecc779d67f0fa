/*
 * Checks the messages screen for a logged-in user. Once the server's list arrives, the first row
 * is present, the empty-state view is hidden and the unread badge shows. Tapping the system
 * message starts the web page for its link and clears the badge.
 */
package com.valnovio.yoga.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.TrainScreensTest;
import com.valnovio.yoga.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages screen refreshes the user's system messages from the server; tapping an unread one marks it read
 * and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends TrainScreensTest {

    @Test
    public void refreshesReadsAndOpensAMessage() throws Exception {
        loggedIn("13944440001", "secret1");
        MessageActivity messages = open(MessageActivity.class, new Intent(app, MessageActivity.class));
        // findViewById is checked first because the row view does not exist until the list is
        // filled, and text on a missing view would fail.
        until(() -> messages.findViewById(R.id.comment) != null && text(messages, R.id.comment).startsWith("欢迎加入"));
        assertFalse(messages.findViewById(R.id.noResult).isShown());
        assertTrue(messages.findViewById(R.id.badge).isShown());

        // A single tap is expected to do two things: start WebViewActivity with the message's URL,
        // and hide the badge that marked it unread.
        tap(messages, R.id.messageSystem);
        Intent opened = next(messages);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("KEY_S_URL").endsWith("/client/welcome.html"));
        assertFalse(messages.findViewById(R.id.badge).isShown());
    }
}
