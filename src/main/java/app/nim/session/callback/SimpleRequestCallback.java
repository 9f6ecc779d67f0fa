/*
 * Funnels the three RequestCallback outcomes into a single onResult. Success passes code 200 with
 * the result. Failure passes the given code with a null result, and an exception passes code 1000
 * with the throwable.
 */
package app.nim.session.callback;

public abstract class SimpleRequestCallback<T> implements RequestCallback<T> {

    public SimpleRequestCallback() {

    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    public abstract void onResult(int code, T result, Throwable exception);

}
