/*
 * Shared client that form-encodes a parameter map, posts it through the HttpSender singleton, and
 * relays the reply text, HTTP code and any error to the caller's callback. init hands the Context
 * to that same HttpSender.
 */
package app.im.report.net.http.core;

import app.im.sdk.net.http.client.HttpSender;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 异步 HTTP 请求：参数以表单 POST 发出，结果回调 (应答, HTTP 码, 异常)
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public interface Callback {
        void onResponse(String result, int code, Throwable e);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        HttpSender.getInstance().init(context);
    }

    /**
     * params must not be null; an empty map posts an empty body, and pairs follow the map's
     * iteration order.
     */
    public void request(String url, Map<String, String> params, final Callback callback) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8 and a null value becomes empty, so
                // {"a": "x y", "b": null} gives "a=x+y&b=".
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps an exception that does
            // not occur in practice.
            throw new IllegalStateException(e);
        }
        HttpSender.getInstance().post(url, Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded"),
                body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), new HttpSender.ResponseCallback() {
                    @Override
                    public void onResult(String resp, int code, Throwable e) {
                        // A null callback is allowed; the reply is then dropped.
                        if (callback != null) {
                            callback.onResponse(resp, code, e);
                        }
                    }
                });
    }
}
