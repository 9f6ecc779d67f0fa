/*
 * Builds its ElementData once in the constructor, with the key under field 1 and the expiry under
 * field 3, so every build call packs that same object; getKey returns the key kept beside it.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class KeyExpireCommand extends MessageBuilder {

    private String key;
    private ElementData element;

    public KeyExpireCommand(String key, long expire) {

        this.element = new ElementData();
        element.setString(1, key);

        // A zero or negative expiry omits field 3 altogether.
        if (expire > 0){
            element.setLong(3, expire);
        }

        this.key = key;
    }

    @Override
    public PackWriter build() {
        return new PackWriter().putObject(element);
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 18;
    }

    public String getKey() {
        return key;
    }
}
