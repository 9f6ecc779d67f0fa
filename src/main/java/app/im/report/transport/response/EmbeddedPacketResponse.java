/*
 * Decodes a response, registered under id 4 for tags "1", "2", "10" and "11", that wraps another
 * packet. It reads a long timestamp and a RawPacket, sets the packet's channel and logs it. It
 * then returns a new reader over the re-serialized packet followed by every unread byte, so the
 * inner packet can be parsed next.
 */
package app.im.report.transport.response;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.log.Logger;
import app.codec.RawPacket;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

/**
 * 服务端代理的响应处理
 */
@ResponseType(id = 4, tags = {"1", "2", "10", "11"})
public class EmbeddedPacketResponse extends ResponseHandler {

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 内嵌的数据包
     */
    private RawPacket packet;


    @Override
    public PackReader parse(PackReader reader) {
        this.timestamp = reader.readLong();
        this.packet = new RawPacket();
        this.packet.read(reader);

        // The channel becomes 0 when ProtocolMode.getMode() returns 2, and 1 for any other mode.
        this.packet.setChannel((short) (ProtocolMode.getMode() == 2 ? 0 : 1));

        int type = this.packet.getType();
        // Packets of type 13 are logged at error level and all others at debug.
        if (type == 13) {
            Logger.error("embedded packet: " + this.packet);
        } else {
            Logger.debug("embedded packet: " + this.packet);
        }
        //将其他未读取的数据，拷贝给PackReader
        PackWriter writer = new PackWriter();
        writer.putObject(this.packet);
        writer.putBuffer(reader.duplicateBuffer());
        return new PackReader(writer.toByteBuffer());
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RawPacket getPacket() {
        return packet;
    }
}
