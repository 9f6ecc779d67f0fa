/*
 * Holder for a typed RequestCallback; SdkFacade.syncRequest accepts any such holder.
 */
package app.nim.session.callback;

public interface CallbackAware<T> {

    void setCallback(RequestCallback<T> callback);
}
