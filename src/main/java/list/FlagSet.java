/*
 * Decodes the id 4, tag "7" response by turning one ElementData map into a FlagBlock of two
 * booleans and four ints, then reading a trailing long stamp.
 */
package list;

import app.im.sdk.sync.FlagBlock;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 4, tags = {"7"})
public class FlagSet extends ResponseHandler {

    private FlagBlock flags;
    private long stamp;

    @Override
    public PackReader parse(PackReader reader) {
        flags = new FlagBlock();
        ElementData data = VarInt.readMap(reader);
        // Only the value 2 in field 1 sets this flag, so 1 or 0 leaves it false.
        flags.setFirstFlag(data.getInt(1) == 2);
        flags.setSecondFlag(data.getInt(2) == 1);
        flags.setValueA(data.getInt(3));
        flags.setValueB(data.getInt(4));
        flags.setValueC(data.getInt(5));
        flags.setValueD(data.getInt(6));
        // Read after the map has been consumed, following the payload order.
        stamp = reader.readLong();
        return null;
    }

    public FlagBlock getFlags2() {
        return flags;
    }

    public long getStamp() {
        return stamp;
    }

}
