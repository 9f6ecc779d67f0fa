/*
 * Turns a request that reports through a callback into a blocking call. SyncRequester installs a
 * callback that records the outcome and releases a latch. The caller's thread then waits up to the
 * timeout.
 */
package app.nim.session.core;

import app.nim.session.callback.CallbackAware;
import app.nim.session.callback.RequestCallback;
import app.nim.session.callback.sync.result.SyncResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 请求的执行方式
 */
public class RequestHandler {

    /**
     * Waits on the calling thread for the request's callback.
     */
    public enum SyncRequester {
        INSTANCE;

        public <T> SyncResult<T> request(CallbackAware<T> request, long timeoutMillis) {
            final CountDownLatch latch = new CountDownLatch(1);
            // Slots hold the code, the result and the exception. The latch makes writes done
            // before countDown visible once await returns.
            final Object[] outcome = new Object[3];
            request.setCallback(new RequestCallback<T>() {
                @Override
                public void onSuccess(T param) {
                    // Success is reported as 200 and a thrown exception as 1000; a failure keeps
                    // its own code.
                    outcome[0] = 200;
                    outcome[1] = param;
                    latch.countDown();
                }

                @Override
                public void onFailed(int code) {
                    outcome[0] = code;
                    latch.countDown();
                }

                @Override
                public void onException(Throwable exception) {
                    outcome[0] = 1000;
                    outcome[2] = exception;
                    latch.countDown();
                }
            });
            try {
                // With timeoutMillis zero or less, await does not wait, so the result is 408
                // unless the callback has already run.
                if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    return new SyncResult<>(408, null, null);
                }
            } catch (InterruptedException e) {
                return new SyncResult<>(408, null, e);
            }
            @SuppressWarnings("unchecked") T result = (T) outcome[1];
            return new SyncResult<>((Integer) outcome[0], result, (Throwable) outcome[2]);
        }
    }
}
