/*
 * Contract that maps a room to the server address it connects through.
 */
package app.im.report.module.registry;

/**
 * 聊天室信息: 给出房间所连的服务器地址。
 */
public interface RoomInfo {
    String getServer(String room);
}
