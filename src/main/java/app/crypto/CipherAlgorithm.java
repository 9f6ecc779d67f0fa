/*
 * Maps each supported cipher to the numeric code that identifies it: 1, 2 or 4.
 */
package app.crypto;

/**
 * 加密算法
 *
 */
public enum CipherAlgorithm {
    /**
     * Rc4
     */
    RC4(1),
    /**
     * AES
     */
    AES(2),
    /**
     * SM4
     */
    SM4(4);

    private int code;

    CipherAlgorithm(int code) {
        this.code = code;
    }

    /**
     * 根据code获取CipherAlgorithm
     */
    public static CipherAlgorithm fromCode(int code) {
        for (CipherAlgorithm algorithm : CipherAlgorithm.values())
            if (algorithm.code == code)
                return algorithm;
        // Unknown codes fall back to RC4, so fromCode(3) returns RC4.
        return CipherAlgorithm.RC4;
    }

    /**
     * 获取code
     */
    public int getCode() {
        return code;
    }
}
