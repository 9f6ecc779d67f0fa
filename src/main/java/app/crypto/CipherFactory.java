package app.crypto;

/**
 * 算法操作工厂类
 *
 */
public class CipherFactory {
    /**
     * 获取BlockTransform对象
     *
     * @param algorithm 算法
     * @param seed 秘钥
     * @return BlockTransform BlockTransform对象
     */
    public static BlockTransform create(CipherAlgorithm algorithm, byte[] seed) {
        // A null algorithm throws NullPointerException at the switch. Every current constant
        // returns a cipher.
        switch (algorithm) {
            case RC4:
                return new Rc4Cipher(seed);
            case AES:
                return new AesCipher(seed);
            case SM4:
            	return new SM4Cipher(seed);
        }
        return null;
    }

    /**
     * 生成秘钥
     *
     * @param algorithm algorithm
     * @return byte[] 秘钥
     */
    public static byte[] generateKey(CipherAlgorithm algorithm) {
        // The key length and format come from each cipher class, so keys are not interchangeable
        // between algorithms.
        switch (algorithm) {
        case RC4:
            return Rc4Cipher.generateKey();
        case AES:
            return AesCipher.generateKey();
        case SM4:
        	return SM4Cipher.generateKey();
        }
        return null;
    }
    
    /**
     * 生成BlockTransform
     *
     * @param algorithm algorithm
     * @param seed 秘钥
     * @return BlockTransform
     */
    public static BlockTransform createCipher(CipherAlgorithm algorithm, byte[] seed) {
        // Makes the same choice as create, so either method gives an equivalent cipher.
        switch (algorithm) {
        case RC4:
            return new Rc4Cipher(seed);
        case AES:
            return new AesCipher(seed);
        case SM4:
        	return new SM4Cipher(seed);
    	}
    	return null;
    }
}
