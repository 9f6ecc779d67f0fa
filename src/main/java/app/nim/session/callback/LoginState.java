package app.nim.session.callback;

/**
 * 登录状态
 */
public enum LoginState {
    /**
     * Declared in this order; ordinal() and compareTo follow it.
     */
    UNLOGIN, // 未登录
    CONNECTING, // 正在连接
    LOGINING, // 正在登录
    LOGINED // 已登录
}
