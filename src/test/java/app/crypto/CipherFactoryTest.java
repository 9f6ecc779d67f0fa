/*
 * Checks every CipherAlgorithm: a generated key turns a sample text into something different, and
 * a second cipher built with the same key through createCipher decrypts it back. SM4 is also
 * checked against a fixed known-answer vector.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CipherFactoryTest {

    private static byte[] run(BlockTransform cipher, byte[] data, boolean encrypt) {
        // The input is cloned because some ciphers work in place, which would otherwise change
        // plain between the encrypt and decrypt runs.
        byte[] copy = data.clone();
        byte[] out = encrypt ? cipher.encrypt(copy, 0, copy.length) : cipher.decrypt(copy, 0, copy.length);
        // Rc4 works in place and returns null
        return out == null ? copy : out;
    }

    @Test
    public void everyAlgorithmRestoresTheTextWithItsOwnKey() {
        byte[] plain = "link frame of some length, 41 bytes long.".getBytes(StandardCharsets.UTF_8);
        for (CipherAlgorithm algorithm : CipherAlgorithm.values()) {
            byte[] key = CipherFactory.generateKey(algorithm);
            byte[] sealed = run(CipherFactory.create(algorithm, key), plain, true);
            assertFalse(algorithm.name(), Arrays.equals(plain, sealed));
            assertArrayEquals(algorithm.name(), plain, run(CipherFactory.createCipher(algorithm, key), sealed, false));
        }
    }

    @Test
    public void sm4MatchesTheStandardTestVector() {
        // The hex literal is 17 bytes long with a leading 01, and copyOfRange(1, 17) keeps the
        // last 16 bytes as the key.
        byte[] key = Arrays.copyOfRange(new BigInteger("010123456789abcdeffedcba9876543210", 16).toByteArray(), 1, 17);
        // The key also serves as the single plaintext block, and only the first 16 output bytes
        // are compared.
        byte[] sealed = new SM4Cipher(key).encrypt(key, 0, 16);
        assertEquals("681edf34d206965e86b3e94f536e4246", String.format("%032x", new BigInteger(1, Arrays.copyOf(sealed, 16))));
    }
}
