/*
 * Drives push delivery end to end against BackendStandIn. After login a client id is assigned, and
 * the test polls the server's private users map until some user's deviceToken equals it. Each
 * payload is then judged by the next intent that the open HomeActivity starts, taken from its
 * shadow queue, so deliveries are checked one at a time and in order. Finally the server's
 * pushLogs list must hold the ids reported as read.
 */
package com.valnovio.yoga.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valnovio.yoga.module.home.HomeActivity;
import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.message.MessageActivity;
import com.valnovio.yoga.module.program.ProgramPreviewActivity;
import com.valnovio.yoga.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.BackendStandIn;
import standin.PushStandIn;

/**
 * Pushes reach the app through the push receiver and the application: the client id is registered with the
 * server, and each message type opens its screen over home (3 a web page, 7 messages, 8 the program tab,
 * 9 a program), its id reported as read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest extends AccountScreensTest {

    /**
     * Reads a private field of the shared backend by reflection, since the test inspects server
     * state that has no accessor; a wrong field name throws NoSuchFieldException.
     */
    static Object server(String field) throws Exception {
        Field f = BackendStandIn.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(backend);
    }

    @Test
    public void aPushOfEachType() throws Exception {
        loggedIn("13900000016", "secret1");
        PushStandIn.assignClientId(app, "cid-7788");
        Map<Long, Map<String, Object>> users = (Map<Long, Map<String, Object>>) server("users");
        // Registration of the client id runs in the background, so the deliveries below wait for
        // it instead of racing it.
        until(() -> users.values().stream().anyMatch(u -> "cid-7788".equals(u.get("deviceToken"))));

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Type 3 carries its page under "u", which must come through unchanged as the KEY_S_URL
        // extra.
        PushStandIn.deliver(app, "{\"t\":3,\"i\":501,\"u\":\"http://127.0.0.1/news.html\"}");
        Intent web = next(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news.html", web.getStringExtra("KEY_S_URL"));

        PushStandIn.deliver(app, "{\"t\":7,\"i\":502}");
        assertEquals(MessageActivity.class.getName(), next(home).getComponent().getClassName());

        // This payload is a JSON array rather than an object, yet it still yields the tab switch.
        PushStandIn.deliver(app, "[{\"t\":8}]");
        Intent tab = next(home);
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        // The default of 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, tab.getIntExtra("KEY_I_TAB_INDEX", 0));

        PushStandIn.deliver(app, "{\"t\":9,\"rid\":\"2\"}");
        Intent program = next(home);
        assertEquals(ProgramPreviewActivity.class.getName(), program.getComponent().getClassName());
        // "rid" is sent as the string "2" but must arrive as the int extra 2; the default 0
        // catches a missing extra.
        assertEquals(2, program.getIntExtra(ProgramPreviewActivity.companion.getKeyProgramId(), 0));
        // Only 501 and 502 are expected, because the type 8 and 9 payloads carry no "i".
        assertTrue(((List<String>) server("pushLogs")).containsAll(java.util.Arrays.asList("501", "502")));
    }
}
