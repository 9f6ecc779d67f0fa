/*
 * Static helpers for storage requests on Apache HttpClient. They pick a host key by method, copy a
 * storage request's headers onto the HTTP request, and log request and response lines. They also
 * gather response headers into metadata and turn failures into unchecked exceptions that carry
 * bucket and key.
 */
package app.storage.util;

import app.storage.common.ObjectMetadata;
import app.storage.request.StorageRequest;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 存储请求的准备、日志与应答解析
 */
public class HttpUtils {

    /**
     * 写操作走上传域名，读操作走下载域名
     */
    public static String resolveHostKey(String method) {
        // For example, GET and HEAD give download, while PUT, POST or DELETE give upload. The
        // check is case-sensitive, so a lowercase get also gives upload.
        return "GET".equals(method) || "HEAD".equals(method) ? "download" : "upload";
    }

    public static void prepareRequest(HttpRequestBase request, StorageRequest storageRequest) {
        // Headers are added, not set, so a name already on the request appears twice.
        for (BasicNameValuePair h : storageRequest.getHeaders().getHeaders()) {
            request.addHeader(h.getName(), h.getValue());
        }
    }

    public static void logRequest(HttpUriRequest request) {
        LogUtils.debug("request: " + request.getRequestLine());
    }

    public static void logResponse(HttpResponse response) {
        LogUtils.debug("response: " + response.getStatusLine());
    }

    public static boolean hasObjectMetadata(HttpUriRequest request) {
        String method = request.getMethod();
        // Only GET and HEAD replies are treated as carrying object metadata in their headers.
        return "HEAD".equals(method) || "GET".equals(method);
    }

    public static ObjectMetadata getObjectMetadataFromResponse(HttpResponse response) {
        ObjectMetadata metadata = new ObjectMetadata();
        // Every response header is copied, not only the x-oss-meta-* ones; getMetaNameValues
        // filters those out later.
        for (Header h : response.getAllHeaders()) {
            metadata.addHeader(h.getName(), h.getValue());
        }
        return metadata;
    }

    public static RuntimeException buildResponseException(HttpResponse response, HttpUriRequest request, String bucket, String key) {
        String body = null;
        try {
            // If the body cannot be read, it stays null and the message is built without it.
            body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a failed GET on bucket b and key k gives "GET b/k: " followed by the status
        // line, then the body when there is one.
        return new IllegalStateException(request.getMethod() + " " + bucket + "/" + key + ": " + response.getStatusLine() + (body == null ? "" : " " + body));
    }

    public static RuntimeException wrapException(String bucket, String key, Exception e) {
        // Runtime exceptions pass through unchanged; checked ones are wrapped with bucket/key as
        // the message and the original as the cause.
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(bucket + "/" + key, e);
    }
}
