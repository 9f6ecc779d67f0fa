/*
 * Holds one reply from an httpdns service: where it came from, its body text and its status code,
 * all fixed at construction.
 */
package httpdns.resolver.model;

/**
 * httpdns 服务的一次应答
 */
public class DnsResponse {

    private final String source;
    private final String body;
    private final int code;
    /**
     * The only mutable field; the constructor does not set it, so it stays 0 until setLatency is
     * called.
     */
    private long latency;

    public DnsResponse(String source, String body, int code) {
        this.source = source;
        this.body = body;
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }
}
