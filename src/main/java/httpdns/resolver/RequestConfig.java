/*
 * Settings for DNS requests, built only through RequestConfigBuilder, whose private constructor
 * copies each builder field. The primary and secondary lists are the builder's own list objects,
 * not copies. RequestConfigBuilder.create() gives the defaults: a timeout of 12000, empty IP
 * lists, null queryType, and enabled and skipCache false.
 */
package httpdns.resolver;

import app.httpdns.net.HostResolver;

import java.util.ArrayList;
import java.util.List;

public class RequestConfig {

    private HostResolver queryType;

    private boolean enabled;

    /**
     * IPs that IpCache.isBlacklisted matches and getCachedIps leaves out.
     */
    private List<String> primaryIps;

    /**
     * IPs that IpCache.getCachedIps always includes unless they are also primary.
     */
    private List<String> secondaryIps;

    private int timeout;

    private String host;

    private boolean skipCache;

    private long ttl;

    private RequestConfig(RequestConfigBuilder builder) {
        this.ttl = builder.ttl;
        this.primaryIps = builder.primaryIps;
        this.secondaryIps = builder.secondaryIps;
        this.timeout = builder.timeout;
        this.queryType = builder.queryType;
        this.skipCache = builder.skipCache;
        this.host = builder.host;
        this.enabled = builder.enabled;
    }

    public long getTtl() {
        return ttl;
    }

    public List<String> getSecondaryIps() {
        return secondaryIps;
    }

    public List<String> getPrimaryIps() {
        return primaryIps;
    }

    public int getTimeout() {
        return timeout;
    }

    public HostResolver getQueryType() {
        return queryType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class RequestConfigBuilder {
        private int timeout = 12 * 1000;
        private long ttl = -2L;
        private String host;
        private List<String> primaryIps = new ArrayList<>(8);
        private List<String> secondaryIps = new ArrayList<>(8);
        private boolean skipCache = false;
        private HostResolver queryType;
        private boolean enabled = false;

        /**
         * Builds a config from a fresh builder, so every call returns a new instance holding the
         * default values.
         */
        public static RequestConfig create() {
            return new RequestConfigBuilder().build();
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }

    }

}
