package com.valnovio.yoga.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.config.UserManager;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.exchangecode.ExchangeCodeActivity;
import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page talks to the app through the bridge it finds as RockFitJSBridge (token, title, an app action,
 * close), and its links in the app's local scheme are routed instead of loaded. A page on another host, that a
 * link leads to, gets no token and no action.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest extends AccountScreensTest {

    @Test
    public void aPageCallsTheBridge() throws Exception {
        loggedIn("13900000013", "secret1");
        WebViewActivity page = open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("KEY_S_URL", backend.getBaseUrl() + "/activity.html?token="));
        WebView webView = page.findViewById(R.id.webview);
        String token = UserManager.getInstance().getToken();
        assertTrue(page.originalUrl.endsWith("token=" + token));

        WebViewActivity.JSBridge bridge = (WebViewActivity.JSBridge) shadowOf(webView).getJavascriptInterface("RockFitJSBridge");
        assertEquals(token, bridge.getToken());
        bridge.setTitle("夏日瑜伽挑战");
        run(50);
        assertEquals("夏日瑜伽挑战", text(page, R.id.navbarTitle));
        bridge.handleAction("rfyg://local/redeem");
        assertEquals(ExchangeCodeActivity.class.getName(), next(page).getComponent().getClassName());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "rfyg://local/messageCenter"));
        assertEquals(MessageActivity.class.getName(), next(page).getComponent().getClassName());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/page.html", null);
        assertNull(bridge.getToken());
        bridge.handleAction("rfyg://local/redeem");
        run(50);
        assertNull(shadowOf(page).getNextStartedActivity());

        bridge.close();
        assertTrue(page.isFinishing());
    }
}
