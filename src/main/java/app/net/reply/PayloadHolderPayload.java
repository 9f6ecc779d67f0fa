/*
 * Creates a PayloadData with constructor argument true and lets readInto fill it from the source.
 * getPayload returns that object, or null before parse.
 */
package app.net.reply;

import app.sdk.core.codec.pack.data.PayloadData;
import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 8, tags = {"33"})
public class PayloadHolderPayload extends ResponseHandler {

    private PayloadData payload;

    @Override
    public PackReader parse(PackReader source) {
        payload = new PayloadData(true);
        source.readInto(payload);

        return null;
    }

    public PayloadData getPayload() {
        return payload;
    }
}
