/*
 * Logs in, opens FeedbackActivity, types text and checks its counter, then adds a photo by picking
 * the gallery item and answering the gallery request with galleryPhoto(). After send, the
 * backend's private feedback list is read by reflection to confirm that both text and image
 * arrived.
 */
package com.valnovio.yoga.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.BackendStandIn;

/**
 * Feedback: the text is counted against its 1000 characters, one photo from the gallery replaces the add
 * button, and send delivers both to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AccountScreensTest {

    @Test
    public void sendsTextWithAPhoto() throws Exception {
        loggedIn("13900000012", "secret1");
        FeedbackActivity screen = open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
        // With no text yet, send is disabled.
        assertFalse(screen.findViewById(R.id.menuSend).isEnabled());
        type(screen, R.id.editText, "视频有时卡顿");
        // The six typed characters count as 6, characters rather than bytes.
        assertEquals("6/1000", text(screen, R.id.count));

        tap(screen, R.id.photoAddButton);
        // Item 1 of the dialog leads to the gallery request that is answered just below.
        choose(1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        answer(screen, gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        // The add button hides only after the returned photo is taken in, which can take several
        // looper turns.
        until(() -> !screen.findViewById(R.id.photoAddButton).isShown());

        tap(screen, R.id.menuSend);
        until(() -> "反馈发送成功".equals(toast()));
        assertTrue(screen.isFinishing());
        Field f = BackendStandIn.class.getDeclaredField("feedback");
        f.setAccessible(true);
        // get(0) relies on this being the first feedback this class's backend received; the class
        // has a single test.
        Map<String, Object> sent = ((List<Map<String, Object>>) f.get(backend)).get(0);
        assertEquals("视频有时卡顿", sent.get("content"));
        assertNotNull(sent.get("image"));
    }
}
