/*
 * Callback holder that also accepts an abort request and reports its outcome as a boolean.
 */
package app.nim.session.callback;

public interface AbortableCallback<T> extends CallbackAware {
    @Override
    void setCallback(RequestCallback callback);

    boolean abort();
}
