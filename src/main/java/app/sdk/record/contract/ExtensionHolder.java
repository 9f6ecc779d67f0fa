/*
 * Session update that also exposes its extension fields as a string-keyed map.
 */
package app.sdk.record.contract;

import app.nim.session.callback.sync.model.SessionUpdate;

import java.util.Map;

/**
 * 带扩展字段的会话记录
 */
public interface ExtensionHolder extends SessionUpdate {
    Map<String, Object> getExtension();
}
