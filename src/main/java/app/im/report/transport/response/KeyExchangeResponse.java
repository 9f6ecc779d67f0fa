/*
 * Decodes a key exchange response into a type, a key's modulus and exponent strings, and a
 * timestamp. All of them come from one element map read from the reader.
 */
package app.im.report.transport.response;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import app.crypto.rsa.KeyType;
import app.codec.model.ElementData;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 1, tags = "5")
public class KeyExchangeResponse extends ResponseHandler {

    private int type;

    private String modulus;

    private String exponent;

    private long timestamp;

    @Override
    public PackReader parse(PackReader reader) {
        return null;
    }

    /**
     * The key type passed in picks which map keys hold the key parts: 101 and 102 for RSA, 103 and
     * 104 for SM2. For any other type, modulus and exponent keep their previous values, which are
     * null on a fresh instance. The type field, read from key 2, is separate from this parameter.
     */
    public PackReader parse(PackReader reader, KeyType type) {
        ElementData element = VarInt.readMap(reader);
        this.type = element.getInt(2);

        // 按密钥类型读取不同的字段
        if (type == KeyType.RSA) {
            this.modulus = element.getString(101);
            this.exponent = element.getString(102);

        } else if (type == KeyType.SM2) {
            this.modulus = element.getString(103);
            this.exponent = element.getString(104);
        }

        this.timestamp = element.getLong(100);
        return null;
    }

    public int getType() {
        return type;
    }

    public String getModulus() {
        return modulus;
    }

    public String getExponent() {
        return exponent;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
