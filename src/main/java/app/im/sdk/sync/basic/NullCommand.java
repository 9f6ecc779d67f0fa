/*
 * Message builder whose build returns null rather than an empty PackWriter, unlike EmptyCommand;
 * only its type and sub-type carry meaning.
 */
package app.im.sdk.sync.basic;

import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class NullCommand extends MessageBuilder {

    @Override
    public PackWriter build() {
        return null;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 23;
    }
}
