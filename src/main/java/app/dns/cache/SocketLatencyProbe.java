/*
 * Measures latency as the wall-clock time of a TCP connect to port 80, using a 2000 ms connect
 * timeout.
 */
package app.dns.cache;

import app.dns.cache.ProbeBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketLatencyProbe extends ProbeBase {

    /**
     * Upper bound that HostLatencyCache uses to reject results; it matches the connect timeout in
     * measure.
     */
    public int getTimeout() {
        return 2000;
    }

    /**
     * Returns the time in ms to connect to port 80 of the host, or -1 on failure.
     */
    public int measure(String host) {
        Socket socket = null;
        try {
            long start = System.currentTimeMillis();
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, 80), 2000);
            long end = System.currentTimeMillis();
            // The socket is closed in finally on both the success path and the failure path.
            return (int) (end - start);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
