/*
 * Small helpers that a caller chains on one connection: open it with a method, set timeouts,
 * caching and headers, then read a reply stream as UTF-8 text.
 */
package app.im.report.common.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HttpURLConnection 的小工具
 */
public class HttpHelper {

    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        // URL.openConnection does not contact the server yet; that happens at the first stream or
        // response-code call.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    public static void initConnection(HttpURLConnection conn, String userAgent, int connectTimeout, int readTimeout, Map<String, String> headers) {
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        // A null userAgent is skipped, leaving the platform default; the map's entries are applied
        // after it, so a "User-Agent" key there replaces it.
        setHeader(conn, "User-Agent", userAgent);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                setHeader(conn, e.getKey(), e.getValue());
            }
        }
    }

    public static void setHeader(HttpURLConnection conn, String key, String value) {
        // A null key or value is skipped rather than passed to setRequestProperty.
        if (key != null && value != null) {
            conn.setRequestProperty(key, value);
        }
    }

    /**
     * Reads to the end of the stream, so the whole body is held in memory; a null stream gives
     * null, and the finally closes the stream even when a read fails.
     */
    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
