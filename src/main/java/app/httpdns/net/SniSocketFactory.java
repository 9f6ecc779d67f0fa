/*
 * Supplies TLS sockets layered over an already connected socket, sending SNI and starting the
 * session for a host name fixed at construction instead of the name the connection requests. Only
 * the four-argument layering createSocket does any work. It builds a platform
 * SSLCertificateSocketFactory with a 10000 ms handshake timeout and a session cache from the app
 * context, then completes the handshake before returning. The other createSocket overloads return
 * null.
 */
package app.httpdns.net;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import httpdns.resolver.HttpDnsManager;

/**
 * @Summary: 创建https请求对应的socket
 */
public class SniSocketFactory extends SSLSocketFactory {
    private final String tag;
    private String host;
    /**
     * Set when socket creation or the handshake throws.
     */
    private boolean handshakeFailed;

    public SniSocketFactory(String host) {
        this.tag = SniSocketFactory.class.getSimpleName();
        this.handshakeFailed = false;
        this.host = host;
    }

    /**
     * The host argument is ignored, and an empty fixed host yields a null socket instead of an
     * exception.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) {
        if (TextUtils.isEmpty(this.host)) {
            return null;
        } else {
            try {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 17 the factory has no setHostname, so the socket's own setHostname is
                // found and called by reflection to send SNI. From 17 on, the factory sets the
                // name and also enables session tickets.
                if (sdkInt < 17) {
                    SSLCertificateSocketFactory legacyFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(HttpDnsManager.getInstance().getAppContext()));
                    SSLSocket legacySocket = (SSLSocket) legacyFactory.createSocket(s, this.host, port, autoClose);
                    // Every protocol the socket supports is enabled, not only the default set.
                    legacySocket.setEnabledProtocols(legacySocket.getSupportedProtocols());
                    Method setHostname = legacySocket.getClass().getMethod("setHostname", new Class[]{String.class});
                    setHostname.invoke(legacySocket, new Object[]{this.host});
                    legacySocket.startHandshake();
                    return legacySocket;
                } else {
                    SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(HttpDnsManager.getInstance().getAppContext()));
                    SSLSocket sslSocket = (SSLSocket) factory.createSocket(s, this.host, port, autoClose);
                    factory.setUseSessionTickets(sslSocket, true);
                    sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
                    factory.setHostname(sslSocket, this.host);
                    sslSocket.startHandshake();
                    return sslSocket;
                }
            } catch (Throwable throwable) {
                this.handshakeFailed = true;
                // Any Throwable, checked or not, is rethrown unchanged through rethrow, because
                // this override declares no checked exceptions.
                throw SniSocketFactory.<RuntimeException>rethrow(throwable);
            }
        }
    }

    @Override
    public Socket createSocket() {
        return null;
    }

    @Override
    public Socket createSocket(String s, int i) {
        return null;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!TextUtils.isEmpty(this.host)) {
            if (o instanceof SniSocketFactory) {
                String o2 = ((SniSocketFactory) o).host;
                return TextUtils.isEmpty(o2) ? false : this.host.equals(o2);
            }
        }
        return false;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as-is; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
