/*
 * Decodes a status response: a state byte, then a varint count, then that many DataItem maps.
 */
package app.im.report.transport.response;

import app.im.report.core.DataItem;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import app.codec.model.ElementData;

import java.util.ArrayList;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 2, tags = "7")
public class StatusResponse extends ResponseHandler {

    /**
     * 状态标识
     */
    private byte state;

    /**
     * 数据项列表
     */
    private ArrayList<DataItem> items;

    @Override
    public PackReader parse(PackReader reader) {
        this.state = reader.readByte();
        int size = reader.readVarintLength();
        // Unlike SessionInfoResponse, the list is always created, so a count of zero gives an
        // empty list. Capacity is clamped between zero and the unread byte count, and a negative
        // count reads no entries.
        this.items = new ArrayList<>(Math.max(0, Math.min(size, reader.remaining())));
        for (int i = 0; i < size; i++) {
            ElementData element = VarInt.readMap(reader);
            items.add(DataItem.fromElement(element));
        }
        return null;
    }

    public ArrayList<DataItem> getItems() {
        return items;
    }

    public byte getState() {
        return state;
    }
}
