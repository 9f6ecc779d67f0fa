/*
 * Result callback for a background storage operation; WrapperAdapter calls either onSuccess or
 * onFailure once per run.
 */
package app.storage.callback;

import app.storage.common.OperationType;
import app.storage.request.StorageRequest;

/**
 * 后台存储操作的结果回调
 */
public interface RequestCallback {

    void onSuccess(StorageRequest request, OperationType type);

    void onFailure(StorageRequest request, OperationType type, Exception e);
}
