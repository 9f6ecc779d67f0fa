/*
 * Checks, under Robolectric with a plain Application, that a host name prefetched through
 * DnsCacheManager gets resolved by asking the HTTP DNS service that HttpDnsStandIn serves on
 * 127.0.0.1. The test installs that endpoint as the custom IPv4 server, registers a callback that
 * captures the resolved address map, initialises HttpDnsManager, then prefetches and refreshes. It
 * waits on a latch for the callback before asserting on both the map and IpCache.
 */
package httpdns.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import httpdns.resolver.callback.RequestCallback;
import httpdns.resolver.core.DnsCacheManager;
import httpdns.resolver.model.Endpoint;
import standin.HttpDnsStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsResolveTest {

    @Test
    public void aNameIsResolvedThroughTheHttpDnsStandIn() throws Exception {
        HttpDnsStandIn dns = new HttpDnsStandIn();
        IpCache.setIpv4Custom(Collections.singletonList(new Endpoint("127.0.0.1", String.valueOf(dns.getPort()))));
        final CountDownLatch done = new CountDownLatch(1);
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries the map back. The latch's countDown before await returns makes the write visible
        // to the test thread.
        final Map<?, ?>[] result = new Map<?, ?>[1];
        HttpDnsManager manager = HttpDnsManager.getInstance();
        manager.setListener(new RequestCallback() {
            @Override
            public void onResult(String source, String hosts, long latency, String body, Map<String, List<String>> ips) {
                result[0] = ips;
                done.countDown();
            }

            // A failure also releases the latch, so the wait ends at once. result[0] then stays
            // null, and the later get on it throws NullPointerException instead of the test
            // hanging.
            @Override
            public void onFailure(String url, int code, String error) {
                done.countDown();
            }
        });
        manager.init(RuntimeEnvironment.getApplication(), null, true);
        DnsCacheManager.getInstance().prefetch(Collections.singletonList("localhost"));
        DnsCacheManager.getInstance().refresh();
        // Fails when neither callback fires within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Stopped after the wait but before the result checks, so a failing check below does not
        // leave the server running.
        dns.stop();
        // The callback's map is keyed by host name, and localhost must map to exactly the one
        // address 127.0.0.1.
        assertEquals(Collections.singletonList("127.0.0.1"), result[0].get("localhost"));
        assertTrue(IpCache.getValidIps().contains("localhost"));
    }
}
