/*
 * Declares an empty abstract base that SocketLatencyProbe extends.
 */
package app.dns.cache;

public abstract class ProbeBase {
}
