/*
 * Performs the HTTP GET that fetches a DNS answer and turns the result into a DnsResponse or null.
 * get either passes the URL and headers to a resolver taken from the shared HttpDnsManager config,
 * or falls back to requestInternal. requestInternal opens an HttpURLConnection, applies headers,
 * an optional body and timeouts, and reads the body of a 200 response. Failures go to the caller's
 * RequestCallback when one is given. Several failure paths also call reportFailure, which feeds
 * the IpProtocolGuard singleton.
 */
package app.httpdns.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import httpdns.resolver.HttpDnsManager;
import httpdns.resolver.callback.RequestCallback;
import httpdns.resolver.log.HttpDnsLogger;
import httpdns.resolver.model.DnsResponse;

/**
 * @Summary: Http请求管理
 */
public class HttpRequester {

    /**
     * GET请求：配置了自定义解析器时交由解析器处理，否则直接发起HTTP请求
     */
    public static DnsResponse get(String url, Map<String, String> headers, RequestCallback iDnsRequestCallback) {
        HostResolver resolver = HttpDnsManager.getInstance().getConfig().getQueryType();
        if (resolver != null) {
            DnsResponse response = resolver.resolve(url, headers);
            // A null from the resolver returns null without calling the callback; only
            // reportFailure records it.
            if (response == null) {
                HttpRequester.reportFailure();
                return null;
            }
            // A resolver response counts as a success only with a non-empty body and code 200, so
            // a 200 with an empty body still takes the failure path below.
            if (!TextUtils.isEmpty(response.getBody()) && HttpURLConnection.HTTP_OK == response.getCode()) {
                return response;
            }
            if (iDnsRequestCallback != null) {
                iDnsRequestCallback.onFailure(url, response.getCode(), null);
            }
            HttpRequester.reportFailure();
            return null;
        } else {
            // The map is passed as headers, not as query parameters, so the URL is requested
            // exactly as given.
            return HttpRequester.requestInternal(url, "GET", null, null, headers, iDnsRequestCallback);
        }
    }

    private static DnsResponse requestInternal(String host, String requestType, JSONObject postData, Map<String, String> paramsMap, Map<String, String> headers, RequestCallback iDnsRequestCallback) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        HttpURLConnection httpUrlConnection = null;
        InputStream in = null;
        try {
            String urlStr = host;
            // Parameters go into the query string only for GET; other methods ignore paramsMap.
            if (isGet(requestType) && hasParams(paramsMap)) {
                urlStr = buildUrlWithParams(host, paramsMap);
            }

            URL url = new URL(urlStr);
            HttpDnsLogger.debug("httpRequest : " + url);
            httpUrlConnection = (HttpURLConnection) url.openConnection();

            httpUrlConnection.setRequestMethod(requestType);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // A body is written only for an exact "POST" with at least one JSON key, and it is
            // encoded with the platform default charset.
            if (isPost(requestType) && hasBody(postData)) {
                byte[] dataBytes = postData.toString().getBytes();

                httpUrlConnection.addRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setUseCaches(false);
                OutputStream os = httpUrlConnection.getOutputStream();
                os.write(dataBytes);
                os.close();
            }

            httpdns.resolver.RequestConfig config = HttpDnsManager.getInstance().getConfig();
            // Uses a 12000 ms connect and read timeout when the manager has no config.
            int timeout = config == null ? 12000 : config.getTimeout();
            httpUrlConnection.setConnectTimeout(timeout);
            httpUrlConnection.setReadTimeout(timeout);
            httpUrlConnection.setUseCaches(false);
            // Any host string containing "https" is treated as TLS. The certificate is checked and
            // SNI is sent for the fixed name httpdns.service.example, not for the URL's own host.
            if (host.contains("https")) {
                ((HttpsURLConnection) httpUrlConnection).setHostnameVerifier(new FixedHostnameVerifier("httpdns.service.example"));
                ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(new SniSocketFactory("httpdns.service.example"));
            }

            int responseCode = httpUrlConnection.getResponseCode();
            // Only exactly 200 counts as success. Other codes, including other 2xx codes, go to
            // the callback with that code and return null without calling reportFailure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (TextUtils.equals("gzip", httpUrlConnection.getContentEncoding())) {
                    in = new GZIPInputStream(httpUrlConnection.getInputStream());
                } else {
                    in = httpUrlConnection.getInputStream();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no separators.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                String jsonStr = result.toString();

                return new DnsResponse(host, jsonStr, HttpURLConnection.HTTP_OK);
            } else {
                if (iDnsRequestCallback != null) {
                    iDnsRequestCallback.onFailure(host, responseCode, null);
                }
                return null;
            }

        } catch (Exception e) {
            // Any exception, from a malformed URL to a timeout, is logged, recorded through
            // reportFailure and passed to the callback with code -1; the method then falls through
            // to return null.
            HttpDnsLogger.error("HttpRequestError : " + e.toString());
            HttpRequester.reportFailure();
            if (iDnsRequestCallback != null) {
                iDnsRequestCallback.onFailure(host, -1, e.toString());
            }
        } finally {
            if (httpUrlConnection != null) {
                try {
                    httpUrlConnection.disconnect();
                } catch (Exception e) {
                    HttpDnsLogger.error("http connection close failed!");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    HttpDnsLogger.error("http input stream close failed!");
                }
            }
        }
        return null;
    }

    /**
     * Builds url?k=v&k=v from entries whose key and value are both non-empty, appending them as
     * given. Example: {host=a.com, ttl=""} gives url?host=a.com&, and cutting the last character
     * leaves url?host=a.com. If every entry is skipped, the cut removes the lone "?" and the plain
     * URL comes back.
     */
    private static String buildUrlWithParams(String url, Map<String, String> map) {
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?");
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                urlBuilder.append(key).append("=").append(map.get(key)).append("&");
            }
        }
        return urlBuilder.toString().substring(0, urlBuilder.toString().length() - 1);
    }

    private static boolean hasParams(Map<String, String> params) {
        return params != null && params.size() != 0;
    }

    private static boolean hasBody(JSONObject body) {
        return body != null && body.length() != 0;
    }

    private static boolean isGet(String requestType) {
        return "GET".equalsIgnoreCase(requestType);
    }

    private static boolean isPost(String type) {
        // Unlike isGet, this match is case-sensitive.
        return "POST".equals(type);
    }

    /**
     * Stamps the failure with the current wall-clock time so IpProtocolGuard can compare it with
     * the previous failure.
     */
    private static void reportFailure() {
        final long current = System.currentTimeMillis();

        IpProtocolGuard.getInstance().onRequestError(current);
    }
}
