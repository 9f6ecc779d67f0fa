/*
 * Holds a bucket name and a single host string.
 */
package app.storage.request;

/**
 * 存储客户端配置：桶名与上传/下载域名（可带端口与路径前缀）
 */
public class PullHeaderView {

    private final String bucketName;
    private final String host;

    public PullHeaderView(String bucketName, String host) {
        this.bucketName = bucketName;
        this.host = host;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * The key is ignored, so upload and download both get the same host.
     */
    public String getHost(String hostKey) {
        return host;
    }
}
