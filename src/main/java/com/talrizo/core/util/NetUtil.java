/*
 * Wraps HttpURLConnection for simple GET and POST calls, DNS lookups and download speed tests.
 * openConnection chooses between a direct and an HTTP-proxied connection, and get, post and
 * SpeedTestJob all open their connections through it; get and post report through
 * ResponseCallback, using 1000 as the code for any failure. readAll is the shared read loop: it
 * drains a stream in chunks, watches a MutableResult cancel flag, and reports byte totals and
 * speeds through a TriCallback about once a second and once at the end. SpeedTestJob drives
 * readAll in discard mode, writes each report into its SpeedStats and passes itself to its
 * Callback.
 */
package com.talrizo.core.util;

import app.cache.BiCallback;
import app.cache.Callback;
import app.cache.TriCallback;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.fitness.model.MutableResult;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

public class NetUtil {

    /**
     * Returns null when the URL is malformed or opening fails, since MalformedURLException is an
     * IOException, so callers must handle null. A proxy is used only on a WAP network without
     * WiFi, and only when the proxy address splits into exactly a host and a port; a split of
     * {host, "80"} gives an HTTP proxy at that host on port 80, and any other result gives a
     * direct connection.
     */
    public static HttpURLConnection openConnection(Context context, String url) {
        try {
            URL u = new URL(url);
            if (DeviceNetworkUtils.isWapNetwork(context) && !DeviceNetworkUtils.isWifiConnected(context)) {
                String proxyAddress = DeviceNetworkUtils.getProxyAddress(context);
                String[] proxy = DeviceNetworkUtils.splitHostPort(proxyAddress);
                if (proxy != null && proxy.length == 2) {
                    Proxy proxyObj = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy[0], Integer.parseInt(proxy[1])));
                    return (HttpURLConnection) u.openConnection(proxyObj);
                }
            }
            return (HttpURLConnection) u.openConnection();
        } catch (IOException e) {
        }
        return null;
    }


    /**
     * Reads the whole stream with no cancel flag and no progress reports; read errors are
     * swallowed and the bytes gathered so far are returned.
     */
    public static byte[] readBytes(InputStream in) {
        return readAll(in, null, null);
    }

    /**
     * responseCode is the HTTP status, or 1000 when get or post caught an exception, and in that
     * case content is null.
     */
    interface ResponseCallback {
        public void onResult(int responseCode, byte[] content);
    }

    /**
     * Joins pairs as key=value separated by &, using keys and values as given; [(a,1),(b,2)] gives
     * a=1&b=2, and a null or empty list gives an empty string.
     */
    private static String buildParams(List<NameValuePair<String, String>> params) {
        StringBuffer buffer = new StringBuffer();
        if (params != null && params.size() > 0) {
            for (NameValuePair<String, String> param : params) {
                if (buffer.length() > 0) buffer.append("&");
                buffer.append(param.getKey()).append("=").append(param.getValue());
            }
        }
        return buffer.toString();
    }

    public static void get(Context context, String url, List<NameValuePair<String, String>> params, ResponseCallback responseCallback) {
        try {
            HttpURLConnection httpURLConnection = openConnection(context, url + (url.contains("?") ? "&" : "?") + buildParams(params));

            int responseCode = httpURLConnection.getResponseCode();
            byte[] bytes = readBytes(httpURLConnection.getInputStream());
            if (responseCallback != null) responseCallback.onResult(responseCode, bytes);
        } catch (Exception e) {
            if (responseCallback != null) responseCallback.onResult(1000, null);
        }
    }

    public static void post(Context context, String url, List<NameValuePair<String, String>> params, ResponseCallback responseCallback) {
        try {
            HttpURLConnection httpURLConnection = openConnection(context, url);

            // setDoOutput has to come before getOutputStream, which throws otherwise; the form
            // body is the joined parameters encoded as UTF-8.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.getOutputStream().write(buildParams(params).getBytes("utf-8"));

            // Result handling matches get: the status and body on success, and 1000 with null on
            // any exception.
            int responseCode = httpURLConnection.getResponseCode();
            byte[] bytes = readBytes(httpURLConnection.getInputStream());
            if (responseCallback != null) responseCallback.onResult(responseCode, bytes);
        } catch (Exception e) {
            if (responseCallback != null) responseCallback.onResult(1000, null);
        }
    }

    /**
     * This is an instance method, so it needs a NetUtil object. The blocking get is handed to
     * ExecutorUtil.runScheduled, and the callback runs on whatever thread that task runs on.
     */
    public void getAsync(final Context context, final String url, final List<NameValuePair<String, String>> params, final ResponseCallback responseCallback) {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                  NetUtil.get(context, url, params, responseCallback);
            }
        });

    }

    /**
     * Same as getAsync, but for post.
     */
    public void postAsync(final Context context, final String url, final List<NameValuePair<String, String>> params, final ResponseCallback responseCallback) {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                NetUtil.post(context, url, params, responseCallback);
            }
        });

    }

    /**
     * Only builds and configures the job. Nothing happens until the caller runs the returned
     * Runnable, and its run blocks for the DNS lookup and the whole download.
     */
    public static SpeedTestJob createTestSpeedJob(Context context, String url, int timeout, Callback<SpeedTestJob> callback) {
        SpeedTestJob job = new SpeedTestJob(context, url, timeout);
        job.setCallback(callback);
        return job;
    }

    /**
     * A null callback means nothing is scheduled. Otherwise the scheduled task resolves the host
     * and reports its address text and the lookup time in milliseconds, or null for both on any
     * exception.
     */
    public static final void queryIp(final String address, final BiCallback<String, Long> callback) {
        if (callback == null) return;

        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    InetAddress inetAddress = InetAddress.getByName(address);
                    long end = System.currentTimeMillis();

                    callback.callback(inetAddress.getHostAddress(), end - start);
                } catch (Exception e) {
                    callback.callback(null, null);
                }

            }
        });
    }

    /**
     * Works like queryIp, but first takes the host from a full URL, so a malformed URL is also
     * reported as (null, null); the measured time includes parsing the URL.
     */
    public static final void queryIpWithUrl(final String url, final BiCallback<String, Long> callback) {
        if (callback == null) return;
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                // an exception thrown by the callback itself must not report a second result
                boolean ok = false;
                try {
                    long start = System.currentTimeMillis();
                    String host = (new URL(url)).getHost();
                    InetAddress inetAddress = InetAddress.getByName(host);
                    long end = System.currentTimeMillis();

                    ok = true;
                    callback.callback(inetAddress.getHostAddress(), end - start);
                } catch (Exception e) {
                    if (!ok) {
                        callback.callback(null, null);
                    }
                }

            }
        });
    }

    /**
     * Keeps the downloaded data; see the other overload.
     */
    public static byte[] readAll(InputStream inputStream, MutableResult<Boolean> cancelSignal, TriCallback<Long, Long, Long> callback) {
        return readAll(inputStream, false, cancelSignal, callback);
    }

    /**
     * @param onlyDownload true to discard the data and only measure the speed
     * @param cancelSignal reading stops once it holds true
     * @param callback     参数：已下载字节数 当前速度 平均速度
     */
    public static byte[] readAll(InputStream inputStream, boolean onlyDownload, MutableResult<Boolean> cancelSignal, TriCallback<Long, Long, Long> callback) {
        // Reading stops at the end of the stream, on cancellation, or on any exception, which is
        // swallowed. The bytes kept so far are returned, and the result is always empty when
        // onlyDownload is true.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            final long start = System.currentTimeMillis();

            // A 400 KB chunk; each read may return fewer bytes than that.
            byte[] buff = new byte[1024 * 400];
            int len = 0;
            // preSumLen counts the bytes already reported, and curBytes counts the bytes read
            // since the last report at startLastTime.
            long preSumLen = 0, curBytes = 0, startLastTime = start;

            while ((len = inputStream.read(buff, 0, buff.length)) != -1) {
                // The flag is checked after each read, so the chunk just read is dropped once
                // cancellation is seen.
                Boolean cancel = cancelSignal == null ? null : cancelSignal.getValue();
                if (cancel != null && cancel) {
                    break;
                }

                if (!onlyDownload) os.write(buff, 0, len);

                curBytes += len;

                long curTime = System.currentTimeMillis();
                long time = curTime - startLastTime;
                // Reports once at least a second has passed since the last report. For example,
                // 300000 bytes over 1200 ms gives a speed of 300000*1000/1200 = 250000 bytes per
                // second; the average divides all reported bytes by the time since start in the
                // same way.
                if (time >= 1000) {
                    preSumLen += curBytes;
                    if (callback != null) {
                        long speed = time > 0 ? curBytes * 1000 / time : 0;
                        long averageSpeed = (preSumLen > 0) ? preSumLen * 1000 / (curTime - start) : 0;
                        callback.callback(preSumLen, speed, averageSpeed);
                    }
                    // Resets the window so the next speed covers only new bytes.
                    curBytes = 0;
                    startLastTime = curTime;
                }
            }

            // Flushes the last partial window, so the final report's total equals every byte
            // counted. Nothing extra is reported when the loop ended right after a report.
            if (curBytes > 0) {
                long curTime = System.currentTimeMillis();
                long time = curTime - startLastTime;

                long totalBytes = preSumLen + curBytes;
                if (callback != null) {
                    long speed = time > 0 ? curBytes * 1000 / time : 0;
                    long averageSpeed = (totalBytes > 0) ? totalBytes * 1000 / (curTime - start) : 0;
                    callback.callback(totalBytes, speed, averageSpeed);
                }
            }

        } catch (Exception e) {
        }
        return os.toByteArray();
    }

    /**
     * Runnable that resolves the URL's host and then downloads the body without keeping it,
     * reporting progress through stats and callback. stats.state is 0 after construction, 4 before
     * the lookup, 3 before the download and 1 when run ends, whether or not the download
     * succeeded; the callback is invoked at 4, after each readAll report and at 1.
     */
    public static class SpeedTestJob  implements Runnable{

        private Context context;
        private String url;
        private String resolvedIp;
        private int timeoutMs;

        protected SpeedStats stats = new SpeedStats();
        /**
         * Passed to readAll as its cancel flag; set by cancel(), which the timeout also calls.
         */
        MutableResult<Boolean> cancelSignal = new MutableResult<Boolean>(false);

        Callback<SpeedTestJob> callback;

        public SpeedTestJob(Context context, String url, int timeoutMs) {
            this.context = context;
            this.url = url;
            this.timeoutMs = timeoutMs;

            this.stats.state = 0;
        }

        /**
         * readAll sees the flag after its next read returns, and a cancel made before the download
         * starts skips the download entirely.
         */
        public void cancel() {
            this.stats.cancelled = true;
            this.cancelSignal.setValue(true);
        }

        public void run() {
            // The delayed cancel holds the job only weakly, so the pending main-thread task does
            // not keep the job reachable; if the job has been collected, the timeout does nothing.
            // The timer covers the whole run, including the lookup.
            final WeakReference _this = new WeakReference(this);
            MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                public void run() {
                    SpeedTestJob sp = (SpeedTestJob)_this.get();
                    if (sp != null) {
                        sp.cancel();
                    }

                }
            }, timeoutMs);
            this.stats.state = 4;
            if (this.callback != null) {
                this.callback.callback(this);
            }

            // The lookup only fills resolvedIp; a failure is logged and the download still goes
            // ahead.
            try {
                URL u = new URL(this.url);
                String host = u.getHost();
                InetAddress ia = InetAddress.getByName(host);
                this.resolvedIp = ia.getHostAddress();
            } catch (Throwable e) {
                ViewUtils.logError("NetUtil TestJob: 1", e);
            }

            this.stats.state = 3;
            // Skipped when the timeout or cancel() fired during the lookup.
            if (!this.cancelSignal.getValue()) {
                try {
                    final HttpURLConnection connection = NetUtil.openConnection(this.context, this.url);
                    // The connect and read timeouts also use timeoutMs, separately from the
                    // overall cancel timer.
                    connection.setConnectTimeout(this.timeoutMs);
                    connection.setReadTimeout(this.timeoutMs);
                    // Sends the request before reading. The status is not checked; an error status
                    // makes getInputStream throw, and that is logged below.
                    connection.getResponseCode();
                    NetUtil.readAll(connection.getInputStream(), true, this.cancelSignal, new TriCallback<Long, Long, Long>() {
                        public void callback(Long downloadSum, Long curSpeed, Long totalSpeed) {
                            // Average and overall speed both receive readAll's average, and
                            // setCurrentSpeed also tracks the peak.
                            SpeedTestJob.this.stats.setAverageSpeed(totalSpeed);
                            SpeedTestJob.this.stats.setCurrentSpeed(curSpeed);
                            SpeedTestJob.this.stats.setOverallSpeed(totalSpeed);
                            if (SpeedTestJob.this.callback != null) {
                                SpeedTestJob.this.callback.callback(SpeedTestJob.this);
                            }

                        }
                    });
                    (new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The disconnect runs on its own thread, so run goes on to the
                                // final report without waiting for it.
                                connection.disconnect();
                            } catch (Throwable e) {
                                ViewUtils.logError("NetUtil disconnect", e);
                            }

                        }
                    })).start();
                } catch (Throwable e) {
                    ViewUtils.logError("NetUtil TestJob: 2", e);
                }
            }

            // This state is reached after success, failure and cancellation alike; only
            // stats.cancelled records that a cancel happened.
            this.stats.state = 1;
            if (this.callback != null) {
                this.callback.callback(this);
            }

        }

        public void setCallback(Callback<SpeedTestJob> callback) {
            this.callback = callback;
        }

    }

    /**
     * Speeds are in bytes per second, as computed by readAll. peakSpeed is the largest current
     * speed seen so far; state and cancelled are written by SpeedTestJob.
     */
    public static final class SpeedStats {
        private long averageSpeed;
        private long currentSpeed;
        private long overallSpeed;
        private long peakSpeed;
        int state;
        boolean cancelled = false;

        public void setAverageSpeed(long averageSpeed) {
            this.averageSpeed = averageSpeed;
        }

        public void setOverallSpeed(long overallSpeed) {
            this.overallSpeed = overallSpeed;
        }

        public void setCurrentSpeed(long currentSpeed) {
            this.currentSpeed = currentSpeed;
            this.peakSpeed = Math.max(currentSpeed, this.peakSpeed);
        }

    }
}
