package net.ixrino;

/**
 * 网络连接的事件列表
 */
public enum  NetworkEvent {

    /**
     * These events are used for the connection's own lifecycle and keep-alive. NetworkMonitor
     * fires only the three network events.
     */
    CONN_ESTABLISHED,       // 连接已建立
    CONN_BROKEN,            // 连接损坏

    KEEP_ALIVE_TIMEOUT,     //保活超时

    NETWORK_UNAVAILABLE,    // 网络不可达
    NETWORK_AVAILABLE,      // 网络可用
    NETWORK_CHANGE,         // 网络转换

    BACKGROUND_DATA_OFF,    //关闭后台数据
    BACKGROUND_DATA_ON,     //开启后台数据
}
