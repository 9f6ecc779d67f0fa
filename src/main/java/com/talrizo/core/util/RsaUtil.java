/*
 * Wraps CryptoUtils RSA calls with fixed key strings: encrypt turns a string's UTF-8 bytes into
 * ciphertext, and decrypt turns bytes back into a UTF-8 string. Null input or any exception gives
 * null.
 */
package com.talrizo.core.util;

public class RsaUtil {
    public static String decrypt(byte[] bs) {
        if (bs != null) {
            try {
                return new String(CryptoUtils.rsaDecrypt("YOUR_RSA_PRIVATE_KEY", bs, false), "utf-8");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static byte[] encrypt(String str) {
        if (str != null) {
            try {
                return CryptoUtils.rsaEncrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD8g9ltfbzW3acKg42oXvHDXptzoRLrZujS5005PpYZLl8tY7O4T97x85fXmDlbS4ET2YdXU8VQtiZ2ZbppBWRCBIrwhNDWMlmEIi3UQfsucDS1uariKa4Jdk61ocHzTn3k3t7A/8QCWVJkhb2FmbOFAtaAE+VCOcpN/YobsgV5mwIDAQAB", str.getBytes("utf-8"), false);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
