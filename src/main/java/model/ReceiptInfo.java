/*
 * Read-receipt result for a team: a ReceiptRequest's account, team id, and read and unread counts
 * copied at construction.
 */
package model;

/**
 * 消息回执信息
 */
public class ReceiptInfo extends AccountTimestamp {
    private String teamId;  // 群id

    private int ackCount;   // 已读人数

    private int unAckCount; // 未读人数

    public ReceiptInfo(ReceiptRequest receiptRequest) {
        // Timestamp is fixed at 0. Counts come from the request's getters, which prefer list sizes
        // over stored numbers.
        super(receiptRequest.getAccount(), 0);
        teamId = receiptRequest.getTeamId();
        ackCount = receiptRequest.getAckCount();
        unAckCount = receiptRequest.getUnAckCount();
    }

    public int getAckCount() {
        return ackCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getUnAckCount() {
        return unAckCount;
    }
}
