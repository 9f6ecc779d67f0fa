/*
 * Lazily creates one shared HttpClient and one thread pool on first request, then returns the same
 * objects. The synchronized getters stop two threads from creating two copies.
 */
package app.storage.common;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 存储请求共用的 HttpClient 与后台线程池
 */
public class ClientResources {

    private static HttpClient httpClient;
    private static ExecutorService executor;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClients.createDefault();
        }
        return httpClient;
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // A cached pool starts threads as tasks arrive and reuses idle ones.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
