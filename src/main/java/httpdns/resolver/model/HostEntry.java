/*
 * Pairs one address with a latency in milliseconds; the address is fixed, while the latency can be
 * replaced after a later measurement.
 */
package httpdns.resolver.model;

/**
 * 一个地址及其测得的延时（ms）
 */
public class HostEntry {

    private final String address;
    private int latency;

    public HostEntry(String address, int latency) {
        this.address = address;
        this.latency = latency;
    }

    public String getAddress() {
        return address;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
