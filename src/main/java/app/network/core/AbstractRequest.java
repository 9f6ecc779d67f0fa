/*
 * Holds the settings for one HTTP call (timeouts, retry count, user agent, cache mode, base URL)
 * and a set of name/value parameters. It builds the request URL by joining the base URL, the path
 * a subclass supplies, and the URL-encoded query parameters. Subclasses fill the set in
 * prepareParams, so prepare() must run before buildUrl. The Context is held weakly.
 */
package app.network.core;

import app.fitness.model.NameValuePair;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractRequest {

    /**
     * HttpExecutor reads this: 1 answers from the cache when it can, 2 falls back to the cache
     * when the request fails, and any other value never touches the cache.
     */
    protected int cacheMode = 0;

    private int readTimeout;

    private int connectTimeout;

    private int retryCount;

    private String userAgent;

    /**
     * A HashSet, so parameters appear in the URL or body in set iteration order, not in insertion
     * order.
     */
    private Set<NameValuePair<String, String>> params = new HashSet<NameValuePair<String, String>>();

    private boolean appendParams = true;

    private String baseUrlOverride;

    private boolean cacheable = true;

    private boolean addCommonParams = true;

    /**
     * Held weakly so that a queued request does not keep the Context alive; getContext() can
     * return null once that Context is collected.
     */
    protected WeakReference<Context> contextRef;

    public AbstractRequest(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    private String addSuffixToUrl(String url, Set<NameValuePair<String, String>> params) {
        Iterator<NameValuePair<String, String>> iter = params.iterator();
        while (iter.hasNext()) {
            NameValuePair<String, String> nvp = iter.next();

            String key = nvp.getKey();
            String value = encodeParam(nvp.getValue());

            if (url.indexOf('?') < 0) {
                url = url + "?" + key + "=" + value;
            } else {
                url = url + "&" + key + "=" + value;
            }
        }

        return url;
    }

    /**
     * kvs must hold key, value pairs. A null or odd-length array adds nothing; ("a","1","b","2")
     * adds a=1 and b=2.
     */
    public static void addToParames(Set<NameValuePair<String, String>> params, String... kvs) {
        if (kvs != null && kvs.length % 2 == 0) {
            for (int i = 0; i < kvs.length; i += 2) {
                String k = kvs[i];
                String v = kvs[i + 1];
                params.add(new NameValuePair<String, String>(k, v));
            }
        }
    }

    /**
     * Returns only what setBaseUrl stored; ApiClient.prepare fills it from server config when it
     * is blank.
     */
    protected String getBaseUrl() {
        return this.baseUrlOverride;
    }

    protected String buildPath() {
        return getBaseUrl() + getPath();
    }

    public String buildUrl() {
        return addSuffixToUrl(buildPath(), this.params);
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Returns null when encoding throws, and a null param makes URLEncoder throw.
     */
    protected String encodeParam(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e1) {
            return null;
        }
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Returns the live set, so ApiClient.prepare adds its common parameters to it directly.
     */
    public final Set<NameValuePair<String, String>> getParams() {
        return this.params;
    }

    public abstract String getPath();

    public boolean shouldAppendParams() {
        return this.appendParams;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * HttpExecutor calls this before each attempt after the first, passing the total retry count
     * and the remaining count.
     */
    protected void onRetry(int times, int remain) {
    }

    /**
     * Each call adds to the same set, so subclass parameters accumulate if it runs more than once.
     */
    public void prepare() {
        prepareParams(this.params);
    }

    protected abstract void prepareParams(Set<NameValuePair<String, String>> params);

    public AbstractRequest setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
        return this;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrlOverride = baseUrl;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setAppendParams(boolean appendParams) {
        this.appendParams = appendParams;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Negative values become 0, for example -3 gives 0, which means a single attempt.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

}
