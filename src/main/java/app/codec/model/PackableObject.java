package app.codec.model;

import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

/**
 * 可打包对象
 */
public interface PackableObject {
    void marshal(PackWriter writer);

    void unmarshal(PackReader reader);
}
