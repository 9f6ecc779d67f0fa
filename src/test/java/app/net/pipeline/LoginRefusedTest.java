/*
 * Logs in with a wrong token against ImLinkStandIn and checks that the server records one refusal,
 * the link drops, the login state is UNLOGIN and no session remains. The link server is addressed
 * through clientConfig host and port, and the test reuses LinkClientTest.await to advance the
 * emulated clock.
 */
package app.net.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.im.report.AccountManager;
import app.im.report.SdkState;
import app.nim.session.callback.ClientConfig;
import app.nim.session.callback.LoginState;
import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.SdkOptions;

import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.ImLinkStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRefusedTest {
    private ImLinkStandIn server;

    @After
    public void tearDown() throws Exception {
        AccountManager.clear();
        server.close();
    }

    @Test
    public void aWrongTokenIsRefusedAndTheLinkDropped() throws Exception {
        server = new ImLinkStandIn();
        server.addAccount("alice", "token-a");
        SdkOptions options = new SdkOptions();
        options.clientConfig = new ClientConfig();
        options.clientConfig.host = "127.0.0.1";
        options.clientConfig.port = server.getPort();

        SdkFacade.login(RuntimeEnvironment.getApplication(), new LoginInfo("alice", "wrong"), options);
        // Both the server's refusal and the client's disconnected link are awaited, since either
        // can be observed first.
        LinkClientTest.await(() -> !server.getRefused().isEmpty() && !AccountManager.getLink().isConnected());
        // Exactly one refusal, for alice, is expected; a retry would add a second entry.
        assertEquals(Collections.singletonList("alice"), server.getRefused());
        assertEquals(LoginState.UNLOGIN, SdkState.getLoginState());
        assertNull(AccountManager.getSession());
    }
}
