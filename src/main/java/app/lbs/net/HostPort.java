/*
 * Parses a "host:port" or "[ipv6]:port" string into public fields; port stays 0 when it is absent
 * or unparseable.
 */
package app.lbs.net;

import android.text.TextUtils;

public class HostPort {
    public String host;
    public int port;

    public HostPort(String hostAndPort) {
        if (TextUtils.isEmpty(hostAndPort)) {
            return;
        }

        int i;
        // a bracketed IPv6 literal ends at ']', otherwise the host ends at ':'
        if (hostAndPort.charAt(0) == '[') {
            i = hostAndPort.indexOf(']');
            i++;
        } else {
            i = hostAndPort.indexOf(':');
        }

        // When no separator is found, or the bracket closes the string, the whole input is the
        // host; for example "[::1]" gives host "[::1]" with port 0, while "[::1]:8080" keeps the
        // brackets in host and gives port 8080.
        if (i < 0 || i >= hostAndPort.length()) {
            host = hostAndPort;
            return;
        }

        host = hostAndPort.substring(0, i);
        try {
            port = Integer.parseInt(hostAndPort.substring(i + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(host);
    }

    @Override
    public String toString() {
        // The port is shown only when it is positive.
        return isValid() ? (host + (port > 0 ? ":" + port : "")) : "INVALID";
    }
}
