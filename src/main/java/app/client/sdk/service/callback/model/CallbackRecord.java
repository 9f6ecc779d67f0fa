package app.client.sdk.service.callback.model;

/**
 * 会话摘要记录
 */
public interface CallbackRecord {
}
