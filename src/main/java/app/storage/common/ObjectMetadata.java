/*
 * Ordered list of name/value headers with a filter for user metadata entries; duplicate names are
 * kept as separate entries.
 */
package app.storage.common;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求头或对象的元数据（x-oss-meta-*）
 */
public class ObjectMetadata {

    private final List<BasicNameValuePair> headers = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public List<BasicNameValuePair> getHeaders() {
        return headers;
    }

    public List<BasicNameValuePair> getMetaNameValues() {
        List<BasicNameValuePair> metas = new ArrayList<>();
        for (BasicNameValuePair h : headers) {
            // The prefix is matched case-insensitively, so X-OSS-Meta-Owner is included. The
            // result holds the same pair objects, in insertion order.
            if (h.getName().toLowerCase().startsWith("x-oss-meta-")) {
                metas.add(h);
            }
        }
        return metas;
    }
}
