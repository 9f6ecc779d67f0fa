/*
 * Holds the IP stack setting for httpdns and sends its queries: dispatch hands queued domains to
 * HttpDnsManager on a background task, and resolve builds the query url and times the request.
 */
package httpdns.resolver.core;

import app.httpdns.net.HttpRequester;
import app.httpdns.net.IpProtocolGuard;
import httpdns.resolver.HttpDnsManager;
import httpdns.resolver.IpCache;
import httpdns.resolver.TaskExecutor;
import httpdns.resolver.callback.RequestCallback;
import httpdns.resolver.model.DnsResponse;

import android.text.TextUtils;

import java.util.List;

/**
 * httpdns 的 IP 协议设置，并负责向 httpdns 服务发请求
 */
public class LbsConfig {

    private static final LbsConfig instance = new LbsConfig();

    /**
     * 1 仅 ipv4，2 仅 ipv6，3 双栈
     */
    private int stackType = 1;

    private String preferredIpVersion = "ipv4";

    public static LbsConfig getInstance() {
        return instance;
    }

    public int getIpMode() {
        return stackType;
    }

    public int getStackType() {
        return stackType;
    }

    public String getPreferredIpVersion() {
        return preferredIpVersion;
    }

    /**
     * 测速策略：1 只测 ipv6，2 只测 ipv4，3 都测
     */
    public int getIpStrategy() {
        // Maps the stack to what is measured: only ipv4 gives 2, only ipv6 gives 1, and dual stack
        // or any other value gives 3.
        return stackType == 1 ? 2 : stackType == 2 ? 1 : 3;
    }

    /**
     * 取出待解析的域名，异步交给 HttpDnsManager 解析
     */
    public void dispatch(RequestCallback listener, final String sessionId) {
        // Taking the hosts here, before the task runs, marks them resolving, so a second dispatch
        // in the meantime finds nothing and returns.
        final List<String> hosts = DnsCacheManager.getInstance().takePending();
        if (hosts.isEmpty()) {
            return;
        }
        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                HttpDnsManager.getInstance().resolveHosts(hosts, sessionId);
            }
        });
    }

    /**
     * 向 httpdns 服务查询；服务地址先取自定义地址（设置），没有时才用默认地址
     */
    public DnsResponse resolve(List<String> hosts, RequestCallback listener) {
        if (IpProtocolGuard.getInstance().isFrozen()) {
            return null;
        }
        // Only ipv6 always queries over ipv6; dual stack does so only when ipv6 is preferred and
        // the guard has not downgraded.
        boolean ipv6 = stackType == 2 || (stackType == 3 && TextUtils.equals(preferredIpVersion, "ipv6")
                && !IpProtocolGuard.getInstance().isDowngraded());
        String server = IpCache.getRandomCustomAddress(ipv6);
        if (server == null) {
            server = IpCache.getRandomDefaultAddress(ipv6);
        }
        // A server ending in :443 is called over https and any other over http, with the hosts
        // comma-joined, e.g. [a, b] gives dn=a,b.
        String url = (server.endsWith(":443") ? "https://" : "http://") + server + "/d?dn=" + TextUtils.join(",", hosts);
        long start = System.currentTimeMillis();
        DnsResponse response = HttpRequester.get(url, null, listener);
        if (response != null) {
            response.setLatency(System.currentTimeMillis() - start);
        }
        return response;
    }
}
