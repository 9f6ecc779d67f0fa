package app.net.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import app.contact.Contact;
import app.contact.ContactRepository;
import app.contact.ContactService;
import app.database.MessageStore;
import app.im.core.observer.UserCallback;
import app.im.report.AccountManager;
import app.im.report.LbsUrls;
import app.im.report.SdkState;
import app.keepalive.LinkKeepAlive;
import app.nim.session.callback.LoginState;
import app.nim.session.callback.NotificationConfig;
import app.nim.session.callback.RequestCallback;
import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.SdkOptions;
import app.session2.IMMessage;

import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendStandIn;
import standin.ImLinkStandIn;
import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkClientTest {
    private ImLinkStandIn server;
    private BackendStandIn services;

    /**
     * Polls the condition while moving the emulated clock on, so delayed handler posts fire.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @After
    public void tearDown() throws Exception {
        // AccountManager is reached only through static calls, so clearing it keeps one test's
        // session and link out of the next.
        AccountManager.clear();
        server.close();
        services.stop();
    }

    @Test
    public void logsInPingsFetchesContactsAndNotifiesAPushedMessage() throws Exception {
        server = new ImLinkStandIn();
        server.addAccount("alice", "token-a");
        server.addProfile("bob", "Bob");
        services = BackendStandIn.start();
        ServiceStandIn.linkAddress = "127.0.0.1:" + server.getPort();
        LbsUrls.setServer(services.getBaseUrl());
        // A 100 ms keep-alive interval means about five 20 ms await steps of emulated time pass
        // before the first ping is due, well inside the deadline.
        LinkKeepAlive.intervalMs = 100;
        SdkOptions options = new SdkOptions();
        // Gives the SDK a notification config, because the pushed message further down is expected
        // to post a notification.
        options.config = new NotificationConfig();
        options.config.targetActivity = Activity.class;
        options.config.iconResId = android.R.drawable.stat_notify_chat;
        Application app = RuntimeEnvironment.getApplication();

        SdkFacade.login(app, new LoginInfo("alice", "token-a"), options);
        // Both sides are awaited, because the client's login state and the server's view of alice
        // as online can change at different moments.
        await(() -> SdkState.getLoginState() == LoginState.LOGINED && server.isOnline("alice"));
        assertNotNull(AccountManager.getSession());
        await(() -> server.getPingCount() > 0);

        final List<List<Contact>> fetched = new ArrayList<>();
        // Only onSuccess records a result. A failure or exception leaves the list empty, so the
        // following await fails after 15 s.
        ContactService.fetchUsers(Collections.singletonList("bob"), new UserCallback(new RequestCallback<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> param) {
                fetched.add(param);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        }));
        await(() -> !fetched.isEmpty());
        assertEquals("Bob", fetched.get(0).get(0).getName());
        // After the fetch, ContactRepository is expected to hold the same contact under its
        // account id.
        assertEquals("Bob", ContactRepository.getContact("bob").getName());

        // pushText returns the message's uuid, which is the key used to read the stored message
        // back from MessageStore.
        String uuid = server.pushText("bob", "alice", "hello alice");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        IMMessage stored = MessageStore.get(uuid);
        assertEquals("hello alice", stored.getContent());
        assertEquals("bob", stored.getSessionId());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification title is expected to carry the message text rather than the sender's
        // name "Bob".
        assertEquals("hello alice", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        SdkFacade.logout();
        // The logout must reach the server exactly once and leave alice offline.
        await(() -> server.getLogoutCount() == 1 && !server.isOnline("alice"));
    }
}
