/*
 * Tracks request failures to choose between downgrading from IPv6 to IPv4 and freezing requests
 * for 20000 ms. onRequestError picks the action from LbsConfig's stack type and preferred IP
 * version. recordFailure applies that action only when two failures arrive less than 1000 ms
 * apart. The freeze time and the downgraded flag are read through the synchronized isFrozen and
 * isDowngraded, and reset clears both.
 */
package app.httpdns.net;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import httpdns.resolver.core.LbsConfig;
import httpdns.resolver.log.HttpDnsLogger;

/**
 * @Summary: 协议切换守卫
 */
public class IpProtocolGuard {
    private static volatile IpProtocolGuard instance;

    /**
     * Wall-clock time of the last freeze trigger, or -1 when no freeze was triggered or after
     * reset.
     */
    private long freezeTime;
    private boolean downgraded;

    /**
     * Holds at most one timestamp: the earlier failure still waiting for a second one.
     */
    private List<Long> failureTimes;

    private IpProtocolGuard() {
        this.freezeTime = -1;
        this.downgraded = false;
        this.failureTimes = new LinkedList<Long>();
    }

    public static IpProtocolGuard getInstance() {
        if (instance == null) {
            synchronized (IpProtocolGuard.class) {
                if (instance == null) {
                    instance = new IpProtocolGuard();
                }
            }
        }
        return instance;
    }

    /**
     * Example: failures at 5000 and 5600 are 600 ms apart, so the action fires and the list is
     * cleared. Failures at 5000 and 6200 are 1200 ms apart, so 6200 replaces 5000 and waits for
     * the next failure. This method is not synchronized itself and is reached only from
     * onRequestError.
     */
    private void recordFailure(long timestamp, int message) {
        if (failureTimes == null) {
            return;
        }

        if (failureTimes.size() < 1) {
            failureTimes.add(timestamp);

        }else{
            long firstTimestamp = failureTimes.get(0);
            if ((timestamp - firstTimestamp) < 1000) {
                // trigger condition
                switch (message) {
                    case 100:
                        this.setDowngraded(true);
                        HttpDnsLogger.info("trigger downgrade:ipv6 --> ipv4");
                        break;
                    case 101:
                        // A freeze also clears the downgrade, so under the ipv6 setting the next
                        // trigger downgrades again.
                        this.setFreezeTime(timestamp);
                        this.setDowngraded(false);
                        HttpDnsLogger.info("trigger freeze:" + 20000 + "ms");
                        break;
                }

                failureTimes.clear();
            } else {
                failureTimes.remove(0);
                failureTimes.add(timestamp);
            }
        }
    }

    private void setDowngraded(boolean downgraded) {
        this.downgraded = downgraded;
    }

    private void setFreezeTime(long freezeTime) {
        this.freezeTime = freezeTime;
    }

    public synchronized void onRequestError(long timestamp) {
        int message = -1;

        // Only stack type 3 with "ipv6" preferred can downgrade. The first trigger downgrades and
        // a later trigger while downgraded freezes; every other configuration freezes.
        if (LbsConfig.getInstance().getStackType() == 3 && TextUtils.equals(LbsConfig.getInstance().getPreferredIpVersion(), "ipv6")) {
            if (!IpProtocolGuard.getInstance().isDowngraded()) {
                // downgrade
                message = 100;
            }else{
                // freeze
                message = 101;
            }
        }else{
            message = 101;
        }

        IpProtocolGuard.getInstance().recordFailure(timestamp, message);
    }

    public synchronized boolean isFrozen() {
        long current = System.currentTimeMillis();
        if (this.freezeTime == -1) {
            return false;
        }
        return (current - this.freezeTime) < 20000;
    }

    public synchronized boolean isDowngraded() {
        return this.downgraded;
    }

    public synchronized void reset() {
        this.setFreezeTime(-1);
        this.setDowngraded(false);
    }
}
