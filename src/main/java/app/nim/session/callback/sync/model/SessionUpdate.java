package app.nim.session.callback.sync.model;

/**
 * 同步到的一条群会话变化
 */
public interface SessionUpdate {
}
