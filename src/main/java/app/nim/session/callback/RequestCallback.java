package app.nim.session.callback;

/**
 * 调用接口后的回调。
 */
public interface RequestCallback<T> {
    /**
     * 调用成功时的回调。可根据 param 参数取得所返回的数据。
     *
     * @param param 回调参数
     */
    void onSuccess(T param);

    /**
     * 调用失败时的回调。
     *
     * @param code 错误码值
     */
    void onFailed(int code);

    /**
     * 调用异常时的回调
     *
     * @param exception 异常
     */
    void onException(Throwable exception);
}
