/*
 * Parses an httpdns reply into one record per domain, keeping its IPv4 and IPv6 lists, TTL, flags
 * and the time it was parsed. Callers then narrow the addresses, either by IP mode (useIpv4 and
 * useIpv6 fill a preferred list) or by handing in a list sorted by probing. getAddresses returns
 * the most specific of these lists, and isValid checks that some address exists and that the TTL
 * has not run out since parsing. The copy constructor shares the same list objects with its source
 * rather than copying them, so changing a list through one record changes it for both.
 */
package httpdns.resolver.model;

import com.netease.nimlib.push.net.httpdns.util.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个域名的解析结果：{"host":..,"ips":[..],"ipsv6":[..],"ttl":秒,"type":"ipv4|ipv6","refresh":bool,"ipv6_offset":ms}
 */
public class IpRecord {

    private String host;
    private List<String> ipv4Ips;
    private List<String> ipv6Ips;
    private String ipType;
    private long ttl;
    private boolean refresh;
    private int ipv6LatencyOffset;
    private String networkType;
    private long time;
    private List<String> preferredIps;
    private List<String> sortedAddresses;
    private boolean expired;
    private int pendingProbeCount;
    private boolean probeFinished;

    /**
     * Only parse builds records from nothing, filling the fields directly.
     */
    private IpRecord() {
    }

    public IpRecord(IpRecord o) {
        host = o.host;
        ipv4Ips = o.ipv4Ips;
        ipv6Ips = o.ipv6Ips;
        ipType = o.ipType;
        ttl = o.ttl;
        refresh = o.refresh;
        ipv6LatencyOffset = o.ipv6LatencyOffset;
        networkType = o.networkType;
        time = o.time;
        preferredIps = o.preferredIps;
        sortedAddresses = o.sortedAddresses;
        expired = o.expired;
        pendingProbeCount = o.pendingProbeCount;
        probeFinished = o.probeFinished;
    }

    /**
     * 解析应答 {"dns":[...]}；格式不对时返回 null
     */
    public static List<IpRecord> parse(String body) {
        try {
            // A body that is not JSON, or that lacks the dns array, throws here, and the catch
            // turns that into null rather than an empty list.
            JSONArray array = new JSONObject(body).getJSONArray("dns");
            List<IpRecord> records = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                IpRecord r = new IpRecord();
                r.host = o.optString("host");
                r.ipv4Ips = toList(o.optJSONArray("ips"));
                r.ipv6Ips = toList(o.optJSONArray("ipsv6"));
                // A missing type defaults to ipv4, while a missing ttl, refresh or ipv6_offset
                // becomes 0 or false; with ttl 0, isValid treats the record as expired as soon as
                // it is parsed.
                r.ipType = o.optString("type", "ipv4");
                r.ttl = o.optLong("ttl");
                r.refresh = o.optBoolean("refresh");
                r.ipv6LatencyOffset = o.optInt("ipv6_offset");
                r.networkType = d.a();
                // The parse time in milliseconds is the starting point for the TTL check in
                // isValid.
                r.time = System.currentTimeMillis();
                records.add(r);
            }
            return records;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> toList(JSONArray a) {
        List<String> list = new ArrayList<>();
        // A missing array arrives as null and yields an empty list, so parsed records never hold
        // null IP lists; each item is read with optString.
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIpv4Ips() {
        return ipv4Ips;
    }

    public List<String> getIpv6Ips() {
        return ipv6Ips;
    }

    /**
     * Returns the same list objects as getIpv4Ips and getIpv6Ips under another name.
     */
    public List<String> getIpv4List() {
        return ipv4Ips;
    }

    public List<String> getIpv6List() {
        return ipv6Ips;
    }

    public String getIpType() {
        return ipType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getIpv6LatencyOffset() {
        return ipv6LatencyOffset;
    }

    public boolean needsRefresh() {
        return refresh;
    }

    public void setPreferredIps(List<String> ips) {
        preferredIps = ips;
    }

    public void useIpv4() {
        use(ipv4Ips);
    }

    public void useIpv6() {
        use(ipv6Ips);
    }

    /**
     * Appends rather than replaces, so useIpv4 followed by useIpv6 gives the IPv4 addresses first
     * and then the IPv6 ones, and calling the same method twice adds the addresses twice. If
     * setPreferredIps was called first, the list passed there is the one that grows.
     */
    private void use(List<String> ips) {
        if (preferredIps == null) {
            preferredIps = new ArrayList<>();
        }
        if (ips != null) {
            preferredIps.addAll(ips);
        }
    }

    public void setSortedAddresses(List<String> addresses) {
        sortedAddresses = addresses;
    }

    /**
     * 测速排序后的地址优先，其次是按 IP 模式选出的地址，都没有时为全部地址
     */
    public List<String> getAddresses() {
        // Example: with ips [a], ipsv6 [b] and nothing selected, the result is a new list [a, b];
        // after useIpv6 alone it is [b].
        if (sortedAddresses != null) {
            return sortedAddresses;
        }
        if (preferredIps != null) {
            return preferredIps;
        }
        List<String> all = new ArrayList<>();
        if (ipv4Ips != null) {
            all.addAll(ipv4Ips);
        }
        if (ipv6Ips != null) {
            all.addAll(ipv6Ips);
        }
        return all;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * 有地址且未过 ttl
     */
    public boolean isValid() {
        List<String> ips = getAddresses();
        // ttl is in seconds and time in milliseconds: with ttl 60, a record parsed at 1000 ms is
        // valid up to 60999 ms.
        return ips != null && !ips.isEmpty() && System.currentTimeMillis() - time < ttl * 1000;
    }

    public int getPendingProbeCount() {
        return pendingProbeCount;
    }

    public void setPendingProbeCount(int count) {
        pendingProbeCount = count;
    }

    public void setProbeFinished(boolean finished) {
        probeFinished = finished;
    }
}
