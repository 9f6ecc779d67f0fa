package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class Rc4CipherTest {

    @Test
    public void aSecondCipherWithTheSameKeyRestoresTheText() {
        byte[] key = "secret-key".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "hello yoga".getBytes(StandardCharsets.UTF_8);
        byte[] data = plain.clone();
        new Rc4Cipher(key).encrypt(data, 0, data.length);
        assertFalse(Arrays.equals(plain, data));
        new Rc4Cipher(key).decrypt(data, 0, data.length);
        assertArrayEquals(plain, data);
    }
}
