/*
 * Holds a status code with either a result or an exception. The fields are final and set once in
 * the constructor, and either object may be null.
 */
package app.nim.session.callback.sync.result;

/**
 * 同步调用的结果: 成功时的数据, 或失败码与异常; 超时时 code 为 408。
 */
public class SyncResult<T> {
    private final int code;
    private final T result;
    private final Throwable exception;

    public SyncResult(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public Throwable getException() {
        return exception;
    }
}
