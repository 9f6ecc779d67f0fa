/*
 * Decodes a session response. A leading element map becomes the raw data and a SessionInfo. If
 * bytes remain, a counted list of DataItem maps follows, then an optional trailing map whose keys
 * 110 and 111 fill two session values.
 */
package app.im.report.transport.response;

import app.im.report.core.DataItem;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.im.report.transport.SessionInfo;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import app.codec.model.ElementData;

import java.util.ArrayList;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 2, tags = "2")
public class SessionInfoResponse extends ResponseHandler {

    /**
     * 元素数据
     */
    private ElementData data;

    /**
     * 会话数据
     */
    private SessionInfo session;

    /**
     * 数据项列表
     */
    private ArrayList<DataItem> items;


    @Override
    public PackReader parse(PackReader reader) {
        data = VarInt.readMap(reader);
        session = SessionInfo.fromElement(data);

        if (reader.remaining() > 0) {
            int size = reader.readVarintLength();
            // items stays null when the list count is zero or when no bytes follow the first map.
            if (size > 0) {
                // Capacity is capped at the bytes still unread, so a declared size of 1000 with 40
                // bytes left reserves 40 slots. The loop still reads size entries.
                items = new ArrayList<>(Math.max(0, Math.min(size, reader.remaining())));
                for (int i = 0; i < size; i++) {
                    ElementData element = VarInt.readMap(reader);
                    items.add(DataItem.fromElement(element));
                }
            }
            if (reader.remaining() > 0) {
                ElementData element = VarInt.readMap(reader);
                session.setFirstValue(element.getInt(110));
                session.setSecondValue(element.getInt(111));
            }
        }
        return null;
    }

    public ArrayList<DataItem> getItems() {
        return items;
    }

    public ElementData getData() {
        return data;
    }

    public SessionInfo getSession() {
        return session;
    }
}
