/*
 * Coordinates host resolution through a single shared instance. init keeps the application context
 * and a config, falling back to defaults, then starts a dispatch through LbsConfig tagged with a
 * fresh sessionId, either at once or from a one-shot timer. resolveHosts runs the request for a
 * batch and drops the answer if sessionId has moved on since that dispatch. Otherwise it parses
 * IpRecords, filters them by the LbsConfig ip mode, stores them in IpCache and reports them to the
 * listener. onNetworkChanged clears the caches and schedules a new dispatch; listener, sessionId
 * and the static firstRun and prefetched flags are shared across these calls.
 */
package httpdns.resolver;

import httpdns.resolver.RequestConfig.RequestConfigBuilder;
import httpdns.resolver.callback.RequestCallback;
import httpdns.resolver.core.DnsCacheManager;
import httpdns.resolver.core.LbsConfig;
import app.dns.cache.HostLatencyCache;
import httpdns.resolver.log.HttpDnsLogger;
import httpdns.resolver.model.DnsResponse;
import httpdns.resolver.model.IpRecord;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.push.net.httpdns.util.NetworkMonitor;
import com.netease.nimlib.push.net.httpdns.util.b_2;
import com.netease.nimlib.push.net.httpdns.util.c_2;
import com.netease.nimlib.push.net.httpdns.util.d;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HttpDnsManager {

    private static HttpDnsManager instance;

    /**
     * Passed to every LbsConfig dispatch and resolve and called back with results; setListener
     * ignores null, so once set it cannot be cleared.
     */
    private RequestCallback listener;

    private Context appContext;

    private RequestConfig config;

    private NetworkMonitor networkMonitor;

    /**
     * Value that currentNetworkType held before the last accepted change; prefetchHosts uses it to
     * reuse hosts cached under the old key.
     */
    private String previousNetworkType = "";

    private String currentNetworkType = "";

    /**
     * Static, so it survives re-init: the first non-empty value seen by onNetworkChanged is only
     * recorded, without clearing anything.
     */
    private static boolean firstRun = true;

    /**
     * Makes prefetchHosts run once per network change; onNetworkChanged resets it.
     */
    private static boolean prefetched;

    /**
     * Replaced on every dispatch; resolveHosts compares the sid it is given against this to
     * discard answers from an older dispatch.
     */
    private String sessionId = "";

    private HttpDnsManager() {}

    /**
     * Counts the addresses the current ip mode would use: mode 1 counts IPv4, mode 2 IPv6, mode 3
     * both, and any other mode gives 0. For example, a record with 2 IPv4 and 1 IPv6 address gives
     * 3 in mode 3 and 1 in mode 2. A null list counts as 0.
     */
    private int countAddressesForNetwork(IpRecord record) {
        int recordCount = 0;
        int ipType = LbsConfig.getInstance().getIpMode();
        int ipv4Count = record.getIpv4Ips() == null ? 0 : record.getIpv4Ips().size();
        int ipv6Count = record.getIpv6Ips() == null ? 0 : record.getIpv6Ips().size();
        switch (ipType) {
            case 1:
            recordCount += ipv4Count;
            break;
            case 2:
            recordCount += ipv6Count;
            break;
            case 3:
            recordCount += ipv6Count + ipv4Count;
            break;
            default:
        }
        return recordCount;
    }

    /**
     * Double-checked locking so only the first callers contend for the class lock.
     */
    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips the dispatch when d.f() is true. sessionId is replaced at call time, not when the
     * timer fires, so responses to an earlier dispatch are already rejected during the delay,
     * which is in milliseconds.
     */
    private void scheduleRefresh(final long delay) {
        if (d.f()) {
            return;
        }
        sessionId = b_2.a(c_2.a() + System.currentTimeMillis());
        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LbsConfig.getInstance().dispatch(listener, sessionId);
                        // Cancelling after the single run ends this Timer's thread; new Timer()
                        // starts a non-daemon thread that would otherwise stay alive.
                        timer.cancel();
                    }
                }, delay);
            }
        });
    }

    /**
     * Drops HostLatencyCache's entry for the key being left.
     */
    private void reportNetworkChange(String oldNetwork) {
        // on startup, just do nothing
        if (!firstRun) {
            HostLatencyCache.getInstance().clearHost(oldNetwork);
        }
    }

    /**
     * Picks the addresses to prefer by ip mode. Mode 1 takes the IPv4 list and mode 2 the IPv6
     * list. Mode 3 calls both use methods, with the family named by getIpType() going first:
     * "ipv6" puts IPv6 first, and any other value puts IPv4 first. The record is then stored
     * through cacheRecord.
     */
    private void applyRecord(IpRecord record) {
        if (record == null || TextUtils.isEmpty(record.getHost())) {
            return;
        }

        int ipType = LbsConfig.getInstance().getIpMode();
        List<String> ipSet = null;
        switch (ipType) {
            case 1:
            // ipv4 only
            ipSet = record.getIpv4Ips();
            record.setPreferredIps(ipSet);
            break;
            case 2:
            // ipv6 only
            ipSet = record.getIpv6Ips();
            record.setPreferredIps(ipSet);
            break;
            case 3:
            // dual stack
            if (TextUtils.equals(record.getIpType(), "ipv6")) {
                record.useIpv6();
                record.useIpv4();
            } else {
                record.useIpv4();
                record.useIpv6();
            }
            break;
            default:
        }
        record.setExpired(true);
        cacheRecord(record);
    }

    /**
     * Stores a new IpRecord built from record under its host; IpCache.putRecord still discards it
     * when its network type differs from the current d.a() value.
     */
    private void cacheRecord(IpRecord record) {
        if (record == null || TextUtils.isEmpty(record.getHost())) {
            return;
        }
        IpRecord item = new IpRecord(record);
        IpCache.putRecord(item.getHost(), item);
    }

    /**
     * Same as scheduleRefresh but dispatches on the calling thread with no delay.
     */
    private void refreshNow() {
        if (d.f()) {
            return;
        }
        sessionId = b_2.a(c_2.a() + System.currentTimeMillis());
        LbsConfig.getInstance().dispatch(listener, sessionId);
    }

    /**
     * sid is the sessionId of the dispatch that produced this batch; every path past the empty
     * check ends with markResolved(hosts) on DnsCacheManager.
     */
    public void resolveHosts(List<String> hosts, String sid) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        DnsResponse resp = LbsConfig.getInstance().resolve(hosts, listener);
        if (!TextUtils.equals(sessionId, sid)) {
            HttpDnsLogger.log("HttpDns /d： session has changed!");
            DnsCacheManager.getInstance().markResolved(hosts);
        } else if (resp != null) {
            String body = resp.getBody();
            HttpDnsLogger.log("HttpDns /d response:  " + body);
            List<IpRecord> ipRecords = IpRecord.parse(body);
            Map<String, List<String>> resultIps = new HashMap<>(8);
            if (ipRecords != null && !ipRecords.isEmpty()) {
                for (final IpRecord record : ipRecords) {
                    if (record == null) {
                        continue;
                    }
                    // A record with no usable address for the current mode is evicted from IpCache
                    // and left out of resultIps.
                    if (countAddressesForNetwork(record) == 0) {
                        IpCache.removeRecord(record.getHost());
                        continue;
                    }
                    // Records flagged needsRefresh are cached and handed to
                    // HostLatencyCache.selectAddresses on a worker thread; the rest get their
                    // preferred addresses applied here before caching.
                    if (record.needsRefresh()) {
                        TaskExecutor.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                cacheRecord(record);
                                HostLatencyCache.getInstance().selectAddresses(record);
                            }
                        });
                    } else {
                        applyRecord(record);
                    }
                    // Keyed by host, so if a host appears twice in one response, the later
                    // record's addresses win.
                    resultIps.put(record.getHost(), record.getAddresses());
                }
                DnsCacheManager.getInstance().markResolved(hosts);
                if (listener != null) {
                    // The listener gets the response source, the hosts list as a string, the
                    // latency, the raw body and the per-host address map.
                    listener.onResult(
                    resp.getSource(), hosts.toString(), resp.getLatency(), body, resultIps);
                }
            } else {
                DnsCacheManager.getInstance().markResolved(hosts);
            }
        } else {
            DnsCacheManager.getInstance().markResolved(hosts);
        }
    }

    /**
     * A null context leaves all state untouched. Only the application context is kept.
     * refreshOnInit true dispatches synchronously on the caller's thread; false goes through
     * TaskExecutor and a zero-delay timer.
     */
    public void init(Context context, RequestConfig requestConfig, boolean refreshOnInit) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        config = requestConfig == null ? RequestConfigBuilder.create() : requestConfig;
        networkMonitor = new NetworkMonitor();
        networkMonitor.a(context);
        if (refreshOnInit) {
            refreshNow();
        } else {
            scheduleRefresh(0);
        }
    }

    public void initDefault(Context context, boolean refreshOnInit) {
        init(context, RequestConfigBuilder.create(), refreshOnInit);
    }

    public void setListener(RequestCallback listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    /**
     * Lazily falls back to a default config so IpCache can read primary and secondary IPs even
     * before init.
     */
    public RequestConfig getConfig() {
        if (config == null) {
            config = RequestConfigBuilder.create();
        }
        return config;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Ignores empty values and repeats of the current one. On the first real value it only records
     * it. For example, after "A" is recorded, a later "B" makes "A" previous, clears the latency
     * entry, DnsCacheManager's cache and the custom server pools, re-enables prefetch and
     * schedules a dispatch in 500 ms.
     */
    public void onNetworkChanged() {
        String newNetworkType = d.a();
        if (TextUtils.isEmpty(newNetworkType) || newNetworkType.equals(currentNetworkType)) {
            return;
        }
        if (firstRun) {
            firstRun = false;
            currentNetworkType = newNetworkType;
            return;
        }
        HttpDnsLogger.log("networkType : " + newNetworkType + "  preNetworkType : " + currentNetworkType);
        previousNetworkType = currentNetworkType;
        currentNetworkType = newNetworkType;
        reportNetworkChange(previousNetworkType);
        DnsCacheManager.getInstance().clearCache();
        prefetched = false;
        IpCache.clearCustomIps();
        scheduleRefresh(500);
    }

    /**
     * Collects secondary IPs plus hosts cached under the previous and current keys, minus primary
     * IPs, hands them to DnsCacheManager.prefetch and then asks it to refresh.
     */
    public void prefetchHosts() {
        if (prefetched) {
            return;
        }
        prefetched = true;
        List<String> hosts = IpCache.getCachedIps(previousNetworkType);
        DnsCacheManager.getInstance().prefetch(hosts);
        DnsCacheManager.getInstance().refresh();
    }

    public String getSessionId() {
        return sessionId;
    }

}
