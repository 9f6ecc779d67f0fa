/*
 * Payload-free message builder: build returns a new, empty PackWriter on each call, so only the
 * type and sub-type pair identifies the request.
 */
package app.im.sdk.sync.basic;

import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class EmptyCommand extends MessageBuilder {

    @Override
    public PackWriter build() {
        return new PackWriter();
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 14;
    }
}
