/*
 * Storage operations that each return a CallbackAware carrying their result; cache clearing and
 * sizing take the same storage types, date and size limits.
 */
package app.storage;

import app.nim.session.callback.CallbackAware;

import java.util.List;

/**
 * 用于统计、清理存储路径
 */
public interface StorageService {

    CallbackAware<Void> clearDirCache(List<StorageType> types, long minDate, long maxSize);

    CallbackAware<Long> getSizeOfDirCache(List<StorageType> types, long minDate, long maxSize);

    CallbackAware<String> zipLogs();

    CallbackAware<Long> getServerTime();
}
