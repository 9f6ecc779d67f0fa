/*
 * Decodes a response registered under id 13 and tag "1" whose whole body is a string list, read by
 * VarInt.readStringList into names.
 */
package app.im.report.transport.response;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.List;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 13, tags = "1")
public class StringListResponse extends ResponseHandler {

    /**
     * 字符串列表数据
     */
    private List<String> names;


    @Override
    public PackReader parse(PackReader reader) {
        this.names = VarInt.readStringList(reader);
        return null;
    }
}
