/*
 * Entry point for sending requests. It prepares each request by filling a blank base URL, letting
 * the subclass add parameters, adding shared client parameters and calling the interceptor. It
 * then runs the request through HttpExecutor, either on a background task (enqueue, execute) or on
 * the calling thread (executeSync). One static interceptor, shared by every call, sees each
 * prepared request and can consume a response before its callback runs.
 */
package app.network.core;

import app.cache.config.AppConfigManager;
import app.concurrent.SafeAsyncTask;
import app.config.UserManager;
import app.fitness.model.NameValuePair;

import android.os.Build;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.JsonUtil;

public class ApiClient extends SafeAsyncTask<HttpExecutor, Void, Void> {
    public interface ActionCallback<T> {
        void actionFinished(AbstractRequest request, Response response, T result);
    }

    public interface DualCallback<A, B> {
        void actionFinished(AbstractRequest request, Response response, A a, B b);
    }

    public static abstract class ApiCallback {
        public abstract void onResponse(AbstractRequest request, Response response);

        /**
         * When the interceptor returns true, onResponse is skipped. The method is final so that no
         * callback can bypass this check.
         */
        public final void dispatch(AbstractRequest request, Response response) {
            ApiInterceptor interceptor = ApiClient.interceptor;
            if (interceptor != null && interceptor.intercept(request, response)) {
                return;
            }
            onResponse(request, response);
        }
    }

    public interface ApiInterceptor {
        void onPrepare(AbstractRequest request);
        boolean intercept(AbstractRequest request, Response response);
    }

    /**
     * Instances are created only by enqueue; each instance is a one-shot task that carries a
     * single executor.
     */
    private ApiClient() {
    }

    public static void enqueue(AbstractRequest request, ApiCallback callback) {

        // Preparation runs on the calling thread before the background task starts.
        prepare(request);

        HttpExecutor executor = new HttpExecutor(request, callback);

        ApiClient apiClient = new ApiClient();
        apiClient.executeAsyncTask(executor);
    }

    /**
     * 同步执行的 request，运行在当前所在的线程
     */
    public static Response executeSync(AbstractRequest request) {
        prepare(request);
        // The executor has no listener, so nothing is dispatched and the interceptor never sees
        // this response. The caller gets the final Response, which can carry code 1000 after all
        // attempts fail.
        HttpExecutor executor = new HttpExecutor(request, null);
        executor.run();
        return executor.response;
    }

    public static <T> void execute(AbstractRequest request, final Class<T> type, final ActionCallback<T> callback) {
        enqueue(request, new ApiCallback() {
            @Override
            public void onResponse(AbstractRequest request, Response response) {
                if (callback != null) {
                    // The body is parsed whatever the response code is. The callback is skipped
                    // when null, but the response still goes through the interceptor.
                    T result = JsonUtil.fromJsonString(response.getBodyString(), type);
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    private static void prepare(AbstractRequest request) {
        // 如果设置的base提前，则直接使用
        String base = request.getBaseUrl();

        // A blank base is replaced by the configured server base and written back, so later runs
        // of the same request reuse it.
        if (base == null || base.trim().length() == 0) {
            base = AppConfigManager.getInstance().getServerConfig().getBase();
            request.setBaseUrl(base);
        }

        // Subclass parameters go in first and the common ones are added afterwards.
        request.prepare();

        // FixedUrlRequest returns false here, so it gets no common parameters and no onPrepare
        // call.
        if (request.shouldAppendParams()) {
            String token = UserManager.getInstance().getToken();
            // token and proj are added only when they are non-empty. client, ver and device_id are
            // always added, and channel only when it is non-null.
            if (token != null && token.length() > 0) {
                request.getParams().add(new NameValuePair<String, String>("token", token));
            }
            String proj = AppManager.getInstance().getAppKey();
            if (proj != null && proj.length() > 0) {
                request.getParams().add(new NameValuePair<String, String>("proj", proj));
            }
            request.getParams().add(new NameValuePair<String, String>("client", AppManager.getInstance().getPlatform()));
            request.getParams().add(new NameValuePair<String, String>("ver", AppManager.getInstance().getFlavor()));
            request.getParams().add(new NameValuePair<String, String>("device_id", DeviceNetworkUtils.getDeviceId(AppManager.getInstance().getAppContext())));
            if (AppManager.getInstance().getChannel() != null) request.getParams().add(new NameValuePair<String, String>("channel", AppManager.getInstance().getChannel()));
            try {
                request.getParams().add(new NameValuePair<String, String>("brand", Build.BRAND));
                request.getParams().add(new NameValuePair<String, String>("model", Build.MODEL));
            } catch (Exception e) {
            }
            // The field is copied to a local so that a concurrent setInterceptor(null) cannot
            // clear it between the null check and the call.
            ApiInterceptor interceptor = ApiClient.interceptor;
            if (interceptor != null) interceptor.onPrepare(request);
        }
    }

    /**
     * Static and shared by every request and callback in the process.
     */
    private static ApiClient.ApiInterceptor interceptor;

    public static void setInterceptor(ApiInterceptor interceptor) {
        ApiClient.interceptor = interceptor;
    }

    @Override
    protected Void doInBackground(HttpExecutor... params) {
        // Executors run one after another on the task's background thread.
        for (HttpExecutor executor : params) {
            executor.run();
        }

        return null;
    }
}
