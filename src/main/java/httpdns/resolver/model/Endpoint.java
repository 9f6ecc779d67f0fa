/*
 * An httpdns service address kept as host and port strings, formatted as host:port, or with the
 * host in brackets for IPv6.
 */
package httpdns.resolver.model;

/**
 * httpdns 服务地址
 */
public class Endpoint {

    private final String host;
    private final String port;

    public Endpoint(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String formatAddress(boolean ipv6) {
        return ipv6 ? "[" + host + "]:" + port : host + ":" + port;
    }
}
