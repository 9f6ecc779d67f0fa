/*
 * Gathers one request's outcome through chained setters, then hands it to a RequestCallback, with
 * dispatch choosing exactly one callback method by priority.
 */
package app.im.core.observer;

import app.nim.session.callback.RequestCallback;

/**
 * Carries one request's outcome to its RequestCallback: set the result, code or exception, then
 * dispatch.
 */
public class UserCallback {
    private final RequestCallback callback;
    private Object result;
    /**
     * Defaults to 200, which dispatch treats as success, so a caller that sets only a result
     * reports success.
     */
    private int code = 200;
    private Throwable exception;

    public UserCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public UserCallback setResult(Object result) {
        this.result = result;
        return this;
    }

    public UserCallback setCode(int code) {
        this.code = code;
        return this;
    }

    public UserCallback setException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void dispatch() {
        if (callback == null) {
            return;
        }
        // An exception wins over the code: with an exception and code 404 both set, only
        // onException runs. With a null callback the outcome is dropped.
        if (exception != null) {
            callback.onException(exception);
        } else if (code != 200) {
            callback.onFailed(code);
        } else {
            callback.onSuccess(result);
        }
    }
}
