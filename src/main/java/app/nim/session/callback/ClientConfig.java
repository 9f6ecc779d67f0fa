/*
 * Plain data holder whose public, mutable fields describe a client connection: identity,
 * credentials, host and port, TLS and certificate checks, proxy, timeout, and the key, cipher and
 * IP version choices. The code sets no defaults for strings or port, so they stay null or 0 until
 * set. Only the retry count, TLS flags, crypto, IP type and logLevel are given starting values.
 */
package app.nim.session.callback;

import app.lbs.net.IpVersion;
import app.crypto.rsa.KeyType;
import app.crypto.CipherAlgorithm;

/**
 * SDK服务器配置
 */
public class ClientConfig {
    /**
     * Starts at 0 until a caller sets it.
     */
    public int retryCount = 0;

    // 平台
    public String platform;
    // 系统用户
    public String account;
    // 应用别名
    public String appName;
    // 客户端版本
    public String clientVersion;
    // 应用标识
    public String appKey;

    // 地区信息
    public String region;

    public String token;

    public String secret;

    public String secretKey;
    public String host;

    // 端口号
    public int port;

    // TLS加密
    public boolean useTls = true;
    // 验证证书
    public boolean verifyCert = true;

    public String userAgent;
    public String locale;
    public String deviceId;
    public int timeout;
    public String proxyHost;
    public String proxyUser;

    // 协议加密类型
    public KeyType keyType = KeyType.RSA;

    // 协议加密类型
    public CipherAlgorithm cipherType = CipherAlgorithm.RC4;

    // IP协议类型
    public IpVersion ipType = IpVersion.IPV4;

    /**
     * Typed as ProtocolVersion, not as a log level; it defaults to V1, whose value is 1.
     */
    public ProtocolVersion logLevel = ProtocolVersion.V1;
}
