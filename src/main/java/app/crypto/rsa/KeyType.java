package app.crypto.rsa;

/**
 * 协议握手的非对称密钥类型
 */
public enum KeyType {
    RSA,
    SM2
}
