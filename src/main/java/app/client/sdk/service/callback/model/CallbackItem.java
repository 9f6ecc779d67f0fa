package app.client.sdk.service.callback.model;

/**
 * 会话列表中的一项
 */
public interface CallbackItem {
}
