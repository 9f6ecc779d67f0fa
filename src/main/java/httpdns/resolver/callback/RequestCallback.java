/*
 * Receives an httpdns query's outcome: the parsed IPs with latency, or the failed url, code and
 * error.
 */
package httpdns.resolver.callback;

import java.util.List;
import java.util.Map;

/**
 * httpdns 请求结果回调
 */
public interface RequestCallback {

    void onResult(String source, String hosts, long latency, String body, Map<String, List<String>> ips);

    void onFailure(String url, int code, String error);
}
