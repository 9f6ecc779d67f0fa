/*
 * Decodes a response registered under id 5 and tag "1" whose body is a single long timestamp,
 * stored and returned by getTimestamp.
 */
package app.im.report.transport.response;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 5, tags = "1")
public class TimestampResponse extends ResponseHandler {

    /**
     * 时间戳
     */
    private long timestamp;

    @Override
    public PackReader parse(PackReader reader) {
        this.timestamp = reader.readLong();
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
