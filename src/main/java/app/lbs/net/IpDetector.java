/*
 * Detects whether the network reaches IPv4, IPv6 or both by sending an HTTP GET to a probe URL for
 * each family, each request on its own HandlerThread. detect waits up to 100 ms on a latch for
 * both answers. It returns at once if either family succeeded or both failed; otherwise it blocks
 * on a semaphore for the remaining callbacks. The result is stored in cachedType. getCurrentType
 * reads the account's version instead.
 */
package app.lbs.net;

import app.im.report.AccountManager;
import app.im.report.LbsUrls;
import app.im.report.common.net.http.HttpHelper;
import app.log.Logger;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class IpDetector {

    public static final IpVersion DEFAULT_TYPE = IpVersion.IPV4;
    private static IpVersion cachedType = null;

    public static synchronized IpVersion detect() throws InterruptedException {
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        // each probe holds one permit until its callback releases it
        final Semaphore s = new Semaphore(2);
        // Index 0 is IPv4 and index 1 is IPv6; null means no answer yet, and the callbacks store
        // only TRUE or FALSE.
        final Boolean[] check = new Boolean[]{null, null};

        Logger.info("IPVHelper", "启动探测IPV流程");

        s.acquire();
        probeIpv4(b -> onIpv4Result(check, countDownLatch, s, b));

        s.acquire();
        probeIpv6(b -> onIpv6Result(check, countDownLatch, s, b));

        // The latch's return value is ignored; the check slots decide what happens next.
        countDownLatch.await(100, TimeUnit.MILLISECONDS);
        if (Boolean.TRUE.equals(check[0]) || Boolean.TRUE.equals(check[1])) {
            return cachedType = resolveType(check[0], check[1]);
        } else if (Boolean.FALSE.equals(check[0]) && Boolean.FALSE.equals(check[1])) {
            cachedType = null;
            return null;
        }

        Logger.info("IPVHelper", "探测达到第一个超时时间, t=100");

        // wait for the first result, and for the second one if the first was not a success
        s.acquire();
        if (!Boolean.TRUE.equals(check[0]) && !Boolean.TRUE.equals(check[1])) {
            s.acquire();
        }

        if (check[0] == null && check[1] == null) {
            Logger.info("IPVHelper", "探测超时, t=1000");
        } else {
            Logger.info("IPVHelper", "探测结束, ipv4: " + Boolean.TRUE.equals(check[0]) + "; ipv6: " + Boolean.TRUE.equals(check[1]));
        }

        return cachedType = resolveType(check[0], check[1]);
    }

    /**
     * Both true gives ANY, only IPv4 gives IPV4, only IPv6 gives IPV6, and neither gives null.
     */
    private static IpVersion resolveType(Boolean ipv4, Boolean ipv6) {
        return Boolean.TRUE.equals(ipv4) ? (Boolean.TRUE.equals(ipv6) ? IpVersion.ANY : IpVersion.IPV4)
                : Boolean.TRUE.equals(ipv6) ? IpVersion.IPV6 : null;
    }

    private static void probeIpv4(ResultCallback callback) {
        probeAsync(LbsUrls.getIpv4ProbeUrl(), "IPVHelper/IPv4", callback);
    }

    private static void probeAsync(final String url, final String tag, final ResultCallback r) {
        final Boolean[] status = new Boolean[]{null};
        // A new thread is started for each probe and quit in finally, so it ends even if the probe
        // throws.
        final HandlerThread ht = new HandlerThread(tag);
        ht.start();
        final Handler h = new Handler(ht.getLooper());
        h.post(() -> {
            try {
                doProbe(url, status, r);
            } finally {
                ht.quit();
            }
        });
    }

    private static void doProbe(final String url, final Boolean[] status, final ResultCallback r) {
        try {
            HttpURLConnection conn = HttpHelper.openConnection(url, "GET");
            HttpHelper.initConnection(conn, "NIM-Android-LBS-V1.0.0", 1000, 1000, null);
            HttpHelper.setHeader(conn, "charset", "UTF-8");

            int code = conn.getResponseCode();
            Logger.info("IPVHelper", "接收到探测结果resCode=" + code + ", result=" + HttpHelper.readString(conn.getInputStream()));
            // Only HTTP 200 counts as reachable; the body is read only for logging.
            status[0] = code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // status stays null when the request fails
            e.printStackTrace();
        } finally {
            // Runs in finally so the callback always fires, passing null when no status was set.
            r.onResult(status[0]);
        }
    }

    private static void probeIpv6(ResultCallback callback) {
        probeAsync(LbsUrls.getIpv6ProbeUrl(), "IPVHelper/IPv6", callback);
    }

    private static void onIpv4Result(Boolean[] check, CountDownLatch countDownLatch, Semaphore s, Boolean result) {
        check[0] = Boolean.TRUE.equals(result);
        Logger.info("IPVHelper", !Boolean.TRUE.equals(check[0]) ? "IPv4不通" : "IPv4连通");
        countDownLatch.countDown();
        s.release();
    }

    private static void onIpv6Result(Boolean[] check, CountDownLatch countDownLatch, Semaphore s, Boolean result) {
        check[1] = Boolean.TRUE.equals(result);
        Logger.info("IPVHelper", !Boolean.TRUE.equals(check[1]) ? "IPv6不通" : "IPv6连通");
        countDownLatch.countDown();
        s.release();
    }

    /**
     * Falls back to IPv4 when no account or version is present; it does not consult detect's
     * cached result.
     */
    public static IpVersion getCurrentType() {
        IpVersion type = AccountManager.getInstance() == null ? null : AccountManager.getInstance().ipVersion;
        return type == null ? DEFAULT_TYPE : type;
    }

    public interface ResultCallback {
        void onResult(Boolean result);
    }
}
