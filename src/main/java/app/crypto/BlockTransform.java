package app.crypto;

/**
 * 加密解密接口
 *
 */
public interface BlockTransform {
    /**
     * 加密
     *
     * @param _data 明文
     * @param _offset 加密起始位移
     * @param _len 加密数据长度
     * @return byte[] 密文
     */
    public byte[] encrypt(byte[] _data, int _offset, int _len);

    /**
     * 解密
     *
     * @param _data 密文
     * @param _offset 解密起始位移
     * @param _len 解密数据长度
     * @return byte[] 明文
     */
    public byte[] decrypt(byte[] _data, int _offset, int _len);
}
