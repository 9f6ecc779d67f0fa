/*
 * Serializable request to sync messages for one session. It carries the sync type, the id of the
 * last message already synced, a limit per sync and a delete message type.
 */
package model;

import msgenum.DeleteMsgType;

import java.io.Serializable;

public class SyncRequest implements Serializable {
    private SyncType syncType;

    // 定义会话id
    private String sessionId;

    // 最后一个同步的消息id
    private String lastMsgId;

    // 每次同步限制的条数
    private int limit;

    private DeleteMsgType deleteType;

    /**
     * All values are stored as passed, with no checks on limit or null ids.
     */
    public SyncRequest(SyncType syncType, String sessionId, String lastMsgId, int limit, DeleteMsgType deleteType) {
        this.syncType = syncType;
        this.sessionId = sessionId;
        this.lastMsgId = lastMsgId;
        this.limit = limit;
        this.deleteType = deleteType;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public String getSessionId() {
        return sessionId;
    }
}
