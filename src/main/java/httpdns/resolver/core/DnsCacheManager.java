/*
 * Tracks hosts waiting to be resolved and hosts whose resolution is under way, both in insertion
 * order and guarded by the instance lock.
 */
package httpdns.resolver.core;

import httpdns.resolver.HttpDnsManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录待解析与解析中的域名
 */
public class DnsCacheManager {

    private static final DnsCacheManager instance = new DnsCacheManager();

    private final Set<String> pending = new LinkedHashSet<>();

    private final Set<String> resolving = new LinkedHashSet<>();

    public static DnsCacheManager getInstance() {
        return instance;
    }

    public synchronized void prefetch(List<String> hosts) {
        if (hosts != null) {
            pending.addAll(hosts);
        }
    }

    /**
     * 发起待解析域名的解析
     */
    public void refresh() {
        LbsConfig.getInstance().dispatch(null, HttpDnsManager.getInstance().getSessionId());
    }

    /**
     * Drops hosts already being resolved, moves the rest to the resolving set and returns them,
     * e.g. pending {a, b} with b resolving returns [a].
     */
    synchronized List<String> takePending() {
        pending.removeAll(resolving);
        List<String> hosts = new ArrayList<>(pending);
        resolving.addAll(pending);
        pending.clear();
        return hosts;
    }

    /**
     * Hosts stay in resolving until this is called, so repeated prefetches of them are skipped
     * meanwhile.
     */
    public synchronized void markResolved(List<String> hosts) {
        resolving.removeAll(hosts);
    }

    public synchronized void clearCache() {
        pending.clear();
        resolving.clear();
    }
}
