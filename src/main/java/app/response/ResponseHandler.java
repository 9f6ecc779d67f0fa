package app.response;

import app.protocol.Response;

/**
 * 处理服务端返回的数据包
 *
 */
public abstract class ResponseHandler {

    /**
     * 统一分发处理数据接口，供子类实现
     */
    public abstract void handle(Response response);
}
