/*
 * Implements the RC4 stream cipher, XORing data in place with a keystream drawn from a 256-byte
 * state that the key permutes. The state and the indices i and j persist across calls, so
 * successive transforms continue one keystream. Decryption therefore needs a fresh instance with
 * the same key, fed the same byte positions.
 */
package app.crypto;

import java.security.SecureRandom;

/**
 * Rc4加密
 *
 */
public class Rc4Cipher implements BlockTransform {
    private byte[] sbox = new byte[256];

    private int i, j;

    /**
     * 构造函数
     *
     * @param key 秘钥
     */
    public Rc4Cipher(byte[] key) {
        for (int i = 0; i < 256; ++i)
            sbox[i] = (byte) i;

        i = j = 0;

        // A null or empty key throws NullPointerException via throw null.
        if (key == null || key.length == 0)
            throw null;

        // This loop's own i and j shadow the fields, so the fields stay 0 for the first transform;
        // key bytes repeat cyclically through i % key.length.
        for (int i = 0, j = 0; i < 256; ++i) {
            j = (j + (key[i % key.length] & 0xff) + (sbox[i] & 0xff))
                    & 0xff;
            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
        }
    }

    private byte nextByte(byte input) {
        i = (i + 1) & 0xff;
        j = (j + (sbox[i] & 0xff)) & 0xff;
        byte tmp = sbox[i];
        sbox[i] = sbox[j];
        sbox[j] = tmp;
        return (byte) (input ^ sbox[((sbox[i] & 0xff) + (sbox[j] & 0xff)) & 0xff]);
    }

    /**
     * 生成秘钥
     *
     * @return byte[] 秘钥
     */
    public static byte[] generateKey() {
    	SecureRandom sr = new SecureRandom(SecureRandom.getSeed(32));
    	byte[] krc = new byte[16];
    	sr.nextBytes(krc);
    	return krc;
    }

    @Override
    public byte[] encrypt(byte[] _data, int _offset, int _len) {
        // Encryption and decryption are the same XOR; the result is left in _data and null is
        // returned.
        transform(_data, _offset, _len);
        return null;
    }

    @Override
    public byte[] decrypt(byte[] _data, int _offset, int _len) {
        transform(_data, _offset, _len);
        return null;
    }

    /**
     * Rc4变换
     *
     * @param _array _array
     * @param _offset _offset
     * @param _len _len
     * @return int
     */
    public int transform(byte[] _array, int _offset, int _len) {
        if (_array == null || _offset < 0 || _len < 0 || _offset + _len > _array.length)
            throw new IllegalArgumentException("illegal rc4 transform arguments");
        int _end = _offset + _len;
        for (int i = _offset; i < _end; ++i)
            _array[i] = nextByte(_array[i]);
        return _len;
    }
}
