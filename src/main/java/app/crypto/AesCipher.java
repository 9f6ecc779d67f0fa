/*
 * Encrypts and decrypts byte ranges with AES in ECB mode using PKCS5 padding, keyed from raw bytes
 * given at construction, and can produce a random 16-byte key. Each call builds a fresh Cipher, so
 * calls share only the key. JCE failures are printed and rethrown as IllegalArgumentException.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** 
 * AES
 *
 */
public class AesCipher implements BlockTransform {
    private SecretKey key;

    /**
     * 初始化
     *
     * @param _keyByte 秘钥
     */
    public AesCipher(byte[] _keyByte) {
        // SecretKeySpec rejects a null or empty array; an array that is not 16, 24 or 32 bytes
        // long fails later, at cipher init.
        final SecretKeySpec spec = new SecretKeySpec(_keyByte, "AES");
        key = new SecretKey() {

            @Override
            public String getAlgorithm() {
                return spec.getAlgorithm();
            }

            @Override
            public byte[] getEncoded() {
                return spec.getEncoded();
            }

            @Override
            public String getFormat() {
                return spec.getFormat();
            }

        };
    }

    /**
     * 生成秘钥
     *
     * @return byte[] 秘钥
     */
    public static byte[] generateKey() {
    	SecureRandom sr = new SecureRandom(SecureRandom.getSeed(32));
    	// Sixteen bytes give an AES-128 key.
    	byte[] krc = new byte[16];
    	sr.nextBytes(krc);
    	return krc;
    }

    @Override
    public byte[] encrypt(byte[] _data, int _offset, int _len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
            // Padding rounds the output up to the next 16-byte multiple: 20 bytes become 32, and
            // exactly 16 also become 32.
            return cipher.doFinal(_data, _offset, _len);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException e) {
        	e.printStackTrace();
            throw new IllegalArgumentException("AES encryption failed, message=" + e.getMessage());
        }
    }

    @Override
    public byte[] decrypt(byte[] _data, int _offset, int _len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key or damaged input usually fails the padding check, which surfaces as
            // IllegalArgumentException.
            return cipher.doFinal(_data, _offset, _len);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException e) {
        	e.printStackTrace();
            throw new IllegalArgumentException("AES decryption failed， message=" + e.getMessage());
        }
    }
}
