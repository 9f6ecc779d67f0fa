/*
 * Ranks a DNS record's resolved addresses by measured connect latency. It probes each address on a
 * shared ten-thread pool and rewrites the record's sorted address list as each result arrives.
 * selectAddresses chooses which address lists to probe from the configured IP strategy and sets
 * the record's pending-probe count before handing the lists to probeHosts. Each probe task
 * registers an entry in the shared pending queue, then records its result under the lock,
 * decrements the count and stores the record in IpCache. clearHost empties the whole queue under
 * the same lock, so probes still in flight then discard their results.
 */
package app.dns.cache;

import httpdns.resolver.IpCache;
import app.dns.cache.SocketLatencyProbe;
import httpdns.resolver.core.LbsConfig;
import httpdns.resolver.model.HostEntry;
import httpdns.resolver.model.IpRecord;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class HostLatencyCache {

    /**
     * Guards result handling in probe tasks and in clearHost, so a clear cannot interleave with a
     * record update.
     */
    private static final byte[] lock = new byte[1];
    private static volatile HostLatencyCache instance;
    private SocketLatencyProbe probe = new SocketLatencyProbe();
    /**
     * Holds entries for probes not yet finished; a task whose entry has been removed skips its
     * measurement or discards it.
     */
    private volatile Queue<HostEntry> pending = new LinkedBlockingQueue<>();
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private HostLatencyCache() {
    }

    public static HostLatencyCache getInstance() {
        if (instance == null) {
            synchronized (HostLatencyCache.class) {
                if (instance == null) {
                    instance = new HostLatencyCache();
                }
            }
        }
        return instance;
    }

    /**
     * Starts one asynchronous probe per host, and all of them share res and record; offset is
     * added to each measured time before the timeout check and the ranking.
     */
    private void probeHosts(final IpRecord record, final List<String> hosts, final List<HostEntry> res, final int offset) {
        if (hosts == null || hosts.isEmpty() || res == null) {
            return;
        }

        for (final String host : hosts) {
            final HostEntry entry = new HostEntry(host, -1);

            try {
                pending.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked before the network call so an entry cleared while queued costs no
                    // probe; the check under the lock below is still needed, since a clear can
                    // happen during the probe.
                    if (TextUtils.isEmpty(host) || !pending.contains(entry)) {
                        return;
                    }

                    int measured = probe.measure(host);
                    int latency = measured + offset;
                    synchronized (lock) {
                        // entries removed by clearHost are dropped
                        if (!pending.contains(entry)) {
                            return;
                        }

                        // Example: measured 1500 ms plus offset 600 gives 2100, which is over the
                        // 2000 ms timeout, so the address connected but is not ranked; it still
                        // counts as finished below.
                        if (measured != -1 && latency <= probe.getTimeout()) {
                            entry.setLatency(latency);
                            res.add(entry);
                            sortByLatency(res);
                            record.setSortedAddresses(extractHosts(res));
                        }

                        // Each task that reaches this point decrements the count whether its probe
                        // succeeded or not, and the record is marked finished once the count
                        // reaches zero.
                        int activeProbeCount = record.getPendingProbeCount();
                        activeProbeCount--;
                        record.setPendingProbeCount(activeProbeCount);
                        if (activeProbeCount <= 0) {
                            record.setProbeFinished(true);
                        }
                        IpCache.putRecord(record.getHost(), record);
                        pending.remove(entry);
                    }
                }
            });
        }
    }

    /**
     * Sorts ascending by latency, so the fastest address comes first in the sorted list.
     */
    private void sortByLatency(List<HostEntry> res) {
        Collections.sort(res, new Comparator<HostEntry>() {
            @Override
            public int compare(HostEntry o1, HostEntry o2) {
                if (o1 == null || o2 == null) {
                    return -1;
                }
                return o1.getLatency() - o2.getLatency();
            }
        });
    }

    /**
     * Returns null rather than an empty list for empty input, and skips null items.
     */
    private List<String> extractHosts(final List<HostEntry> res) {
        if (res == null || res.isEmpty()) {
            return null;
        }
        List<String> ret = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            HostEntry item = res.get(i);
            if (item == null) {
                continue;
            }
            ret.add(item.getAddress());
        }
        return ret;
    }

    public void selectAddresses(final IpRecord record) {
        if (record == null) {
            return;
        }

        List<String> v6addresses = record.getIpv6List();
        List<String> v4addresses = record.getIpv4List();
        int v6Size = v6addresses == null ? 0 : v6addresses.size();
        int v4Size = v4addresses == null ? 0 : v4addresses.size();

        final List<HostEntry> res = new ArrayList<>();
        // Strategy 1 probes only IPv6, 2 only IPv4 and 3 both; any other value probes nothing and
        // leaves the pending count untouched.
        int strategy = LbsConfig.getInstance().getIpStrategy();

        switch (strategy) {
            case 1:
                record.setPendingProbeCount(v6Size);
                probeHosts(record, v6addresses, res, 0);
                break;
            case 2:
                record.setPendingProbeCount(v4Size);
                probeHosts(record, v4addresses, res, 0);
                break;
            case 3:
                String ipvType = record.getIpType();
                int ipv6Penalty = record.getIpv6LatencyOffset();
                int targetSize = v6Size + v4Size;

                // The count is set to the total before any task starts, so IPv4 probes finishing
                // early cannot reach zero while the IPv6 probes are still being queued.
                record.setPendingProbeCount(targetSize);
                probeHosts(record, v4addresses, res, 0);

                // the offset only applies to records of type ipv6
                if (TextUtils.equals(ipvType, "ipv6")) {
                    // Example: with a penalty of 50, an IPv6 address measured at 30 ms ranks as
                    // 80, after an IPv4 address at 60 ms.
                    probeHosts(record, v6addresses, res, ipv6Penalty);
                } else {
                    probeHosts(record, v6addresses, res, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expires the host in IpCache and clears every pending entry, not only the ones for this host,
     * so running probes for any record stop at their lock check.
     */
    public void clearHost(String host) {
        synchronized (lock) {
            IpCache.expireHost(host);
            pending.clear();
        }
    }
}
