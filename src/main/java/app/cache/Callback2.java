package app.cache;

// 回调接口
public interface Callback2<T> {
    /**
     * Callback that receives one value.
     */
    void callback(T t);
}
