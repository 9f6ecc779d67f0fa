/*
 * Holds process-wide resolution state in static fields. The first is a cache of IpRecords grouped
 * first by the key d.a() returns, then by host. The others are pools of default and custom server
 * endpoints for IPv4 and IPv6. The default pools are filled once at class load from
 * DefaultAddresses on port 443. The custom pools are replaced through the setters and emptied by
 * HttpDnsManager when the network changes. The random pickers choose an endpoint per call and fall
 * back to the first default address. Most methods lock on the class, but getCache hands out the
 * live outer map.
 */
package httpdns.resolver;

import httpdns.resolver.model.Endpoint;
import httpdns.resolver.model.IpRecord;

import android.text.TextUtils;

import com.netease.nimlib.push.net.httpdns.util.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存 httpdns 相关数据
 */
public class IpCache implements DefaultAddresses {

    /**
     * Outer HashMap keyed by the d.a() value, inner ConcurrentHashMap from host to record; inner
     * maps are created on the first put for a key.
     */
    private static final Map<String, Map<String, IpRecord>> dnsCache = new HashMap<>(8);

    /**
     * Filled only by the static initializer and never changed afterwards.
     */
    private static final List<Endpoint> ipv4Defaults = new ArrayList<>(8);
    private static final List<Endpoint> ipv6Defaults = new ArrayList<>(8);

    /**
     * Replaced wholesale by the setters; an empty or null list is ignored, so only the clear
     * methods empty them.
     */
    private static final List<Endpoint> ipv4Custom = new ArrayList<>(8);
    private static final List<Endpoint> ipv6Custom = new ArrayList<>(8);

    static {
        initIpv4Defaults();
        initIpv6Defaults();
    }

    /**
     * len must be positive, since Random.nextInt throws otherwise; callers check for an empty pool
     * first.
     */
    private static synchronized int randomIndex(int len) {
        Random random = new Random();
        return random.nextInt(len);
    }

    /**
     * The incoming list's elements replace the old ones; a null or empty argument keeps the
     * current pool.
     */
    public static synchronized void setIpv4Custom(List<Endpoint> endpoints) {
        if (endpoints != null && endpoints.size() > 0) {
            ipv4Custom.clear();
            ipv4Custom.addAll(endpoints);
        }
    }

    /**
     * Returns host and port, with IPv6 in brackets, as the fallback form shows, for example
     * "[addr]:443".
     */
    public static synchronized String getRandomDefaultAddress(boolean ipv6) {
        if (ipv6) {
            return randomIpv6Address();
        } else {
            return randomIpv4Address();
        }
    }

    public static synchronized void setIpv6Custom(List<Endpoint> endpoints) {
        if (endpoints != null && endpoints.size() > 0) {
            ipv6Custom.clear();
            ipv6Custom.addAll(endpoints);
        }
    }

    /**
     * Unions the secondary IPs, hosts cached under networkType and hosts under the current d.a()
     * key, then drops primary IPs. For example, secondary [a], old map {b}, current map {a, c} and
     * primary [c] give {a, b}. The HashSet removes duplicates, so the order of the result is not
     * fixed.
     */
    public static synchronized List<String> getCachedIps(String networkType) {
        Set<String> ips = new HashSet<>();
        Map<String, Map<String, IpRecord>> cache = getCache();
        List<String> secondaryIps = HttpDnsManager.getInstance().getConfig().getSecondaryIps();
        if (secondaryIps != null && !secondaryIps.isEmpty()) {
            ips.addAll(secondaryIps);
        }
        if (cache != null && !cache.isEmpty()) {
            Map<String, IpRecord> recordMap = cache.get(networkType);
            Map<String, IpRecord> recordMap2 = cache.get(d.a());
            if (recordMap != null && !recordMap.isEmpty()) {
                ips.addAll(recordMap.keySet());
            }
            if (recordMap2 != null && !recordMap2.isEmpty()) {
                ips.addAll(recordMap2.keySet());
            }
        }
        Iterator<String> it = ips.iterator();
        while (it.hasNext()) {
            if (isBlacklisted(it.next())) {
                it.remove();
            }
        }
        return new ArrayList<>(ips);
    }

    public static synchronized void clearCustomIps() {
        clearIpv4Custom();
        clearIpv6Custom();
    }

    /**
     * Returns null when nothing is cached for the current key; otherwise returns hosts whose
     * records pass isValid, which may be an empty list.
     */
    public static List<String> getValidIps() {
        String manageIp = d.a();
        Map<String, IpRecord> recordMap = getCache().get(manageIp);
        if (recordMap == null || recordMap.size() == 0) {
            return null;
        } else {
            List<String> hostList = new ArrayList<>(recordMap.size());
            Set<String> hosts = recordMap.keySet();
            for (String host : hosts) {
                IpRecord item = recordMap.get(host);
                if (item != null && item.isValid()) {
                    hostList.add(item.getHost());
                }
            }
            return hostList;
        }
    }

    /**
     * Marks every record in the inner map stored under the key equal to host as expired.
     */
    public static synchronized void expireHost(String host) {
        Map<String, IpRecord> recordMap = dnsCache.get(host);
        if (recordMap != null && !recordMap.isEmpty()) {
            for (IpRecord record : recordMap.values()) {
                if (record != null) {
                    record.setExpired(true);
                }
            }
        }
    }

    public static Map<String, Map<String, IpRecord>> getCache() {
        return dnsCache;
    }

    /**
     * Records whose network type differs from the current d.a() value are silently dropped, so a
     * record resolved before a network switch is never stored under the new key.
     */
    public static synchronized void putRecord(String host, IpRecord record) {
        if (TextUtils.isEmpty(host) || record == null) {
            return;
        }
        String currentNetwork = d.a();
        if (!TextUtils.equals(record.getNetworkType(), currentNetwork)) {
            return;
        }
        Map<String, IpRecord> recordMap = dnsCache.get(currentNetwork);
        if (recordMap == null) {
            recordMap = new ConcurrentHashMap<>();
            dnsCache.put(currentNetwork, recordMap);
        }
        recordMap.remove(host);
        recordMap.put(host, record);
    }

    /**
     * Returns null when the pool is empty or the chosen slot holds null.
     */
    public static synchronized String getRandomCustomAddress(boolean ipv6) {
        List<Endpoint> pool = ipv6 ? ipv6Custom : ipv4Custom;
        int len = pool.size();
        if (len == 0) {
            return null;
        }
        int index = randomIndex(len);
        Endpoint endpoint = pool.get(index);
        if (endpoint == null) {
            return null;
        }
        return endpoint.formatAddress(ipv6);
    }

    public static synchronized void clearIpv4Custom() {
        ipv4Custom.clear();
    }

    /**
     * Only evicts from the current key's map; entries under other keys stay.
     */
    public static synchronized void removeRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String currentNetwork = d.a();
        Map<String, IpRecord> recordMap = dnsCache.get(currentNetwork);
        if (recordMap == null) {
            return;
        }
        recordMap.remove(host);
    }

    /**
     * Returns the bare address with no port.
     */
    public static synchronized String getDefaultHost(boolean ipv6) {
        return ipv6 ? randomIpv6Host() : randomIpv4Host();
    }

    public static synchronized void clearIpv6Custom() {
        ipv6Custom.clear();
    }

    /**
     * True when host appears in the config's primary IPs; getCachedIps uses it to exclude those
     * hosts.
     */
    public static boolean isBlacklisted(String host) {
        List<String> primaryIps = HttpDnsManager.getInstance().getConfig().getPrimaryIps();
        if (primaryIps != null && primaryIps.contains(host)) {
            return true;
        }
        return false;
    }

    private static void initIpv4Defaults() {
        for (int i = 0, size = ipv4Addresses.length; i < size; i++) {
            ipv4Defaults.add(new Endpoint(ipv4Addresses[i], "443"));
        }
    }

    private static void initIpv6Defaults() {
        for (int i = 0, size = ipv6Addresses.length; i < size; i++) {
            ipv6Defaults.add(new Endpoint(ipv6Addresses[i], "443"));
        }
    }

    /**
     * Falls back to the first IPv4 default as "address:443" if the pool is empty or the chosen
     * entry is null.
     */
    private static String randomIpv4Address() {
        int len = ipv4Defaults.size();
        if (len == 0) {
            return ipv4Addresses[0] + ":" + "443";
        } else {
            int index = randomIndex(len);
            Endpoint endpoint = ipv4Defaults.get(index);
            if (endpoint == null) {
                return ipv4Addresses[0] + ":" + "443";
            } else {
                return endpoint.formatAddress(false);
            }
        }
    }

    /**
     * Same as randomIpv4Address but brackets the fallback address, as IPv6 host-and-port form
     * needs.
     */
    private static String randomIpv6Address() {
        int len = ipv6Defaults.size();
        if (len == 0) {
            return "[" + ipv6Addresses[0] + "]:" + "443";
        } else {
            int index = randomIndex(len);
            Endpoint endpoint = ipv6Defaults.get(index);
            if (endpoint == null) {
                return "[" + ipv6Addresses[0] + "]:" + "443";
            }
            return endpoint.formatAddress(true);
        }
    }

    /**
     * Like randomIpv4Address but returns only the host.
     */
    private static String randomIpv4Host() {
        int len = ipv4Defaults.size();
        if (len == 0) {
            return ipv4Addresses[0];
        } else {
            int index = randomIndex(len);
            Endpoint endpoint = ipv4Defaults.get(index);
            if (endpoint == null) {
                return ipv4Addresses[0];
            } else {
                return endpoint.getHost();
            }
        }
    }

    private static String randomIpv6Host() {
        int len = ipv6Defaults.size();
        if (len == 0) {
            return ipv6Addresses[0];
        } else {
            int index = randomIndex(len);
            Endpoint endpoint = ipv6Defaults.get(index);
            if (endpoint == null) {
                return ipv6Addresses[0];
            } else {
                return endpoint.getHost();
            }
        }
    }

}
