package app.im.report.net.http.core;

import app.im.report.common.net.http.HttpHelper;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：参数以表单 POST 发出，结果回调 (应答, HTTP 码, 异常)
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    private ExecutorService executor;

    public interface Callback {
        void onResponse(String result, int code, Throwable e);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void request(final String url, final Map<String, String> params, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                int code = 0;
                Throwable error = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = HttpHelper.openConnection(url, "POST");
                    HttpHelper.initConnection(conn, "NIM-Android", 30000, 30000, null);
                    HttpHelper.setHeader(conn, "Content-Type", "application/x-www-form-urlencoded");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    result = HttpHelper.readString(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (Throwable t) {
                    error = t;
                }
                if (callback != null) {
                    callback.onResponse(result, code, error);
                }
            }
        });
    }
}
