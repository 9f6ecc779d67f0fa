/*
 * Runs one prepared request over HttpURLConnection and reports the result once through its
 * listener. run() drives the whole call: an optional cache lookup, up to retryCount+1 attempts
 * with 5-second waits, an optional cache fallback, then notification. Code 1000 marks that no HTTP
 * answer has arrived yet. JsonRequest and FormRequest send their parameters in the body, while
 * BaseRequest puts them in the query string. The cache key is the full URL from buildUrl().
 */
package app.network.core;

import app.cache.config.AppConfigManager;
import app.fitness.model.NameValuePair;
import app.network.core.ApiClient.ApiCallback;
import app.network.request.BaseRequest;
import app.network.request.FormRequest;
import app.network.request.JsonRequest;

import android.content.Context;

import com.squareup.okhttp.internal.tls.OkHostnameVerifier;
import com.talrizo.core.util.DeviceNetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpExecutor {
    protected AbstractRequest request;

    protected ApiCallback listener;

    /**
     * Created here, filled by run(), and read by executeSync after run returns.
     */
    protected Response response;

    HttpExecutor(AbstractRequest request, ApiCallback listener) {

        this.response = new Response();
        this.request = request;

        this.listener = listener;
    }

    /**
     * Uses an HTTP proxy only on a wap network without Wi-Fi, and only when the proxy address
     * splits into exactly host and port; otherwise it connects directly. Returns null on
     * IOException, which makes run() fail on the next call and record code 1000.
     */
    private static HttpURLConnection openConnection(Context context, String url) {
        try {
            // 预先加载 OkHostnameVerifier，出错时忽略
            OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
        } catch (Throwable e) {
        }


        HttpURLConnection conn = null;
        try {
            // The configured server takes the place of any host the URL names.
            URL ur = new URL(AppConfigManager.getInstance().rebase(url));
            if (DeviceNetworkUtils.isWapNetwork(context) && !DeviceNetworkUtils.isWifiConnected(context)) {// wap上网时使用代理

                String[] hostAndPost = DeviceNetworkUtils.splitHostPort(DeviceNetworkUtils.getProxyAddress(context));

                if (hostAndPost != null && hostAndPost.length == 2) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostAndPost[0], Integer.parseInt(hostAndPost[1])));

                    conn = (HttpURLConnection) ur.openConnection(proxy);

                    return conn;
                }
            }

            conn = (HttpURLConnection) ur.openConnection();

            return conn;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Values are URL-encoded before they go into the JSON, so "a b" is sent as "a+b"; keys are
     * left as they are. A JSONException skips that key only.
     */
    private String buildJson(Set<NameValuePair<String, String>> params) {
        JSONObject obj = new JSONObject();

        Iterator<NameValuePair<String, String>> iter = params.iterator();
        while (iter.hasNext()) {
            NameValuePair<String, String> nvp = iter.next();

            String key = nvp.getKey();
            String value = encodeParam(nvp.getValue());

            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = obj.toString();

        return json;
    }

    /**
     * Joins the pairs with '&' and no leading '?': {a=1, b=x y} gives "a=1&b=x+y".
     */
    private String buildParams(Set<NameValuePair<String, String>> params) {
        StringBuffer paramsBuffer = new StringBuffer();

        Iterator<NameValuePair<String, String>> iter = params.iterator();
        while (iter.hasNext()) {
            NameValuePair<String, String> nvp = iter.next();

            if (paramsBuffer.length() > 0) {
                paramsBuffer.append("&");
            }

            String key = nvp.getKey();
            String value = encodeParam(nvp.getValue());

            paramsBuffer.append(key);
            paramsBuffer.append("=");
            paramsBuffer.append(value);
        }

        return paramsBuffer.toString();
    }

    private String buildRequestUrl() {
        String url = request.buildPath();
        // FormRequest and JsonRequest do not extend BaseRequest, so their parameters stay out of
        // the URL and go into the body.
        if (request instanceof BaseRequest && request.shouldAppendParams()) {
            if (url.contains("?")) {
                url += "&" + buildParams(this.request.getParams());

            } else {
                url += "?" + buildParams(this.request.getParams());
            }
        }

        return url;
    }

    /**
     * 将指定输入流的所有字节全部读出来，返回结果数组。
     */
    private static byte[] readAll(InputStream is) throws IOException {
        // Reads in 4096-byte chunks until read returns -1, keeping the whole body in memory.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] arr = new byte[4096];
        int len;
        while ((len = is.read(arr, 0, 4096)) != -1) {
            os.write(arr, 0, len);
        }
        return os.toByteArray();
    }

    /**
     * Listener exceptions are swallowed, so a failing callback can neither escape run() nor be
     * caught by its retry handler.
     */
    void notifyListener() {
        try {
            if (this.listener != null) {
                this.listener.dispatch(request, response);
            }
        } catch (Exception e) {
        }
    }

    void run() {

        // The cache key includes every parameter, even for form bodies, so different parameter
        // sets get different entries.
        String requestUrl = request.buildUrl();
        int cacheMode = request.getCacheMode();
        // The store is opened only for modes 1 and 2; a Context that was collected (null) leaves
        // it closed.
        if (cacheMode==1||cacheMode==2) {
            CacheStoreHolder.getInstance().open(request.getContext());
        }

        // 缓存模式 1：有缓存时直接使用缓存
        if(cacheMode==1){
            byte[] body = CacheStoreHolder.getInstance().getCached(requestUrl);
            if(body!=null){
                this.response.setCode(200);
                this.response.setBody(body);
                notifyListener();
                return;
            }
        }

        // The loop makes at most times+1 attempts. With retryCount 2, index takes the values 2, 1
        // and 0, which means three attempts and two 5-second waits.
        int times = request.getRetryCount();

        this.response.setCode(1000);

        // The loop continues only while the code is still 1000. An HTTP error such as 404 sets the
        // code to 404 and ends the loop without a retry.
        for (int index = times; index >= 0 && 1000 == this.response.getCode(); index--) {

            HttpURLConnection connection = null;
            // Fires from the second attempt onward. With times 2, the calls are onRetry(2,1) and
            // then onRetry(2,0).
            if (times > 0 && times - index > 0) {
                request.onRetry(times, index);
            }

            String connectUrl = buildRequestUrl();

            try {

                connection = openConnection(request.getContext(), connectUrl);

                connection.addRequestProperty("Accept-Encoding","gzip");
                connection.setRequestProperty("Charset", "utf-8");
                if (request.getUserAgent() != null && request.getUserAgent().trim().length() > 0) {
                    connection.setRequestProperty("User-Agent", request.getUserAgent());
                }
                // A timeout of 0 or less falls back to 20000 ms.
                connection.setConnectTimeout(request.getConnectTimeout() > 0 ? request.getConnectTimeout()
                        : 20000);
                connection.setReadTimeout(request.getReadTimeout() > 0 ? request.getReadTimeout() : 20000);

                // JsonRequest must be checked first because it extends FormRequest; swapping the
                // branches would send JSON requests as form bodies.
                if (request instanceof JsonRequest) {
                    connection.addRequestProperty("Content-Type", ((JsonRequest) request).getContentType());

                    connection.setDoOutput(true);

                    connection.getOutputStream().write(buildJson(this.request.getParams()).getBytes("utf-8"));

                } else if (request instanceof FormRequest) {
                    connection.addRequestProperty("Content-Type", ((FormRequest) request).getContentType());

                    connection.setDoOutput(true);

                    connection.getOutputStream().write(buildParams(this.request.getParams()).getBytes("utf-8"));

                }

                int code = connection.getResponseCode();

                this.response.setCode(code);

                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    String encoding = connection.getHeaderField("Content-Encoding");
                    // Gzip was offered in Accept-Encoding, so a gzip-encoded reply is unwrapped
                    // before it is read.
                    if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }

                    byte[] body = readAll(inputStream);

                    // Only bodies from a 200 reply are written to the cache.
                    if (cacheMode==1||cacheMode==2) {
                        CacheStoreHolder.getInstance().putCached(requestUrl, body);
                    }

                    this.response.setBody(body);

                    notifyListener();

                    // Returning here skips the cache fallback and the second notification below.
                    return;
                }
            } catch (Throwable ex) {
                // Any throwable, including the null connection from openConnection or a bad proxy
                // port, resets the code to 1000 so that the next attempt runs.
                this.response.setCode(1000);
            } finally {
                try {
                    // connection can be null here; the resulting exception is swallowed.
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }

            // 还有重试机会时才等待
            if (index > 0) {
                try {
                    Thread.sleep(5000);
                } catch (Exception ex) {
                }
            }
        }

        // 缓存模式 2：请求失败时使用缓存
        if(cacheMode==2){
            // This fallback also covers HTTP errors: a 500 with a cached body is reported as 200
            // with that body.
            byte[] body = CacheStoreHolder.getInstance().getCached(requestUrl);
            if(body!=null){
                this.response.setCode(200);
                this.response.setBody(body);
            }
        }

        // The failure path notifies exactly once, after all attempts and the fallback.
        notifyListener();
    }

    protected String encodeParam(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e1) {
            return null;
        }
    }
}
