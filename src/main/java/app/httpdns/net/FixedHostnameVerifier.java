/*
 * Checks a TLS session's certificate against one host name fixed at construction, not the name the
 * connection asks about, and hands the check to the platform's default verifier.
 */
package app.httpdns.net;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @Summary: 按固定域名校验证书
 */
public class FixedHostnameVerifier implements HostnameVerifier {
    private String host;

    public FixedHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        if (TextUtils.isEmpty(this.host)) {
            return false;
        }
        // The requested name s is ignored, so a connection using this verifier passes only if its
        // certificate matches the fixed host.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, sslSession);
    }

    @Override
    public boolean equals(Object o) {
        if (!TextUtils.isEmpty(this.host)) {
            if (o instanceof FixedHostnameVerifier) {
                String o2 = ((FixedHostnameVerifier) o).host;
                return TextUtils.isEmpty(o2) ? false : this.host.equals(o2);
            }
        }
        return false;
    }
}
