/*
 * Runnable that builds a storage request and runs it synchronously, then reports the outcome and
 * operation type to an optional callback.
 */
package app.storage.request;

import app.storage.callback.RequestCallback;
import app.storage.common.OperationType;

/**
 * 在后台线程执行已设好方法与请求头的存储请求，结果交给回调
 */
class WrapperAdapter implements Runnable {

    private final StorageRequest request;
    private final OperationType type;
    private final RequestCallback callback;

    WrapperAdapter(StorageRequest request, OperationType type, RequestCallback callback) {
        this.request = request;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Any exception from building or sending goes to onFailure and skips onSuccess.
            request.syncRequest(request.buildRequest());
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(request, type, e);
            }
            return;
        }
        // Success is reported only after syncRequest returns normally; with a null callback the
        // outcome is not reported.
        if (callback != null) {
            callback.onSuccess(request, type);
        }
    }
}
