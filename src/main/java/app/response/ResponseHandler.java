package app.response;


/**
 * 处理服务端返回的数据包
 *
 */
public abstract class ResponseHandler {

    /**
     * 统一分发处理数据接口，供子类实现
     */
    public abstract void handle(a.g.a.d.response.ResponseHandler response);
}
