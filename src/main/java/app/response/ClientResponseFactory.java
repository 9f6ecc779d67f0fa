/*
 * Builds the singleton response factory returned by create(true). The base constructor first runs
 * registerAll to map command keys to response classes and handlers. This constructor then adds a
 * second table of keys whose responses still go to monitoring. isAccepted combines the two tables
 * to decide whether a packet's reply is forwarded.
 */
package app.response;

import app.codec.RawPacket;
import numeric.IntPair;
import proto.handler.EmbeddedPacketResponseHandler;
import proto.handler.IntPairResponseHandler;
import proto.handler.SessionInfoResponseHandler;
import proto.handler.StatusResponseHandler;
import proto.handler.TimestampResponseHandler;
import app.im.report.transport.response.EmbeddedPacketResponse;
import app.im.report.transport.response.SessionInfoResponse;
import app.im.report.transport.response.StatusResponse;
import app.im.report.transport.response.TimestampResponse;

import android.util.SparseArray;

/**
 * create(true) 使用的响应工厂
 *
 */
class ClientResponseFactory extends ResponseFactory {

    /**
     * Keys are built by makeKey; only the presence of a key matters to isAccepted, and the stored
     * class is not read here.
     */
    private SparseArray<Class<? extends a.g.a.d.response.ResponseHandler>> clientResponseClasses = new SparseArray<>();

    public static class InstanceHolder {
        /**
         * Created on first access of InstanceHolder, so both registration tables are filled once,
         * at that point.
         */
        static ClientResponseFactory instance = new ClientResponseFactory();
    }

    private ClientResponseFactory() {
        registerClasses();
    }

    private void registerClasses() {
        // 已注册命令中仍需发送监控的项
        clientResponseClasses.append(makeKey((byte) 0x04, (byte) 0x01),
                EmbeddedPacketResponse.class);
        // Same class as the previous entry; the keys are 0x04 << 16 | 0x01 = 262145 and 262146.
        clientResponseClasses.append(makeKey((byte) 0x04, (byte) 0x02),
                EmbeddedPacketResponse.class);
    }

    @Override
    protected void registerAll() {
        registerHandler(SessionInfoResponse.class,
                new SessionInfoResponseHandler(true));
        registerHandler(IntPair.class, new IntPairResponseHandler());
        registerHandler(EmbeddedPacketResponse.class, new EmbeddedPacketResponseHandler(true));
        registerHandler(StatusResponse.class, new StatusResponseHandler());
        registerHandler(TimestampResponse.class, new TimestampResponseHandler(true));
    }

    /**
     * True for any command unknown to the base tables, and true for a registered command only when
     * it is also listed in clientResponseClasses; a registered command outside that list returns
     * false.
     */
    boolean isAccepted(RawPacket connection) {
        return !isRegistered(connection)
                || (clientResponseClasses.get(keyOf(connection)) != null);
    }
}
