/*
 * Decodes the id 4, tag "13" response as one ElementData map followed by a long stamp, both held
 * in package-visible fields.
 */
package list;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 4, tags = {"13"})
public class TimedElement extends ResponseHandler {

    ElementData element;
    long stamp;

    @Override
    public PackReader parse(PackReader reader) {
        element = VarInt.readMap(reader);
        // Read after the map, because the stamp follows it in the payload.
        stamp = reader.readLong();
        return null;
    }

    public ElementData getElement() {
        return element;
    }

    public long getStamp() {
        return stamp;
    }

}
