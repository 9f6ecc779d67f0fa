package app.httpdns.net;

import java.util.Map;

import httpdns.resolver.model.DnsResponse;

/**
 * @Summary: 解析类定义
 */
public interface HostResolver {
    /**
     * 自定义解析，返回请求结果
     */
    DnsResponse resolve(String url, Map<String, String> params);

}
