/*
 * Runs HTTP POST requests one at a time on a single background thread and reports each result
 * through a callback on that thread. init must run before post, since post hands the work to the
 * executor that only init creates.
 */
package app.im.sdk.net.http.client;

import app.im.report.common.net.http.HttpHelper;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 POST：发出给定的请求头与请求体，结果回调 (应答, HTTP 码, 异常)
 */
public class HttpSender {

    private static final HttpSender instance = new HttpSender();

    private ExecutorService executor;

    public interface ResponseCallback {
        void onResult(String resp, int code, Throwable e);
    }

    public static HttpSender getInstance() {
        return instance;
    }

    /**
     * Repeated calls keep the first executor, so calling init more than once changes nothing.
     */
    public synchronized void init(Context context) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void post(String url, Map<String, String> headers, String body, ResponseCallback callback) {
        // Encodes the body with the platform default charset.
        post(url, headers, body.getBytes(), callback);
    }

    public void post(final String url, final Map<String, String> headers, final byte[] body, final ResponseCallback callback) {
        // With one worker thread, requests run strictly in the order they were posted.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                int code = 0;
                Throwable error = null;
                try {
                    HttpURLConnection conn = HttpHelper.openConnection(url, "POST");
                    HttpHelper.initConnection(conn, "NIM-Android", 30000, 30000, headers);
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    code = conn.getResponseCode();
                    // For codes of 400 and up the body is read from the error stream instead.
                    result = HttpHelper.readString(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (Throwable t) {
                    error = t;
                }
                // After an exception result is null, e is non-null, and code stays 0 unless the
                // response code had already been read.
                if (callback != null) {
                    callback.onResult(result, code, error);
                }
            }
        });
    }
}
