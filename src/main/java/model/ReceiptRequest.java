/*
 * Read-receipt request for one account in a team. It can be built either from read and unread
 * counts or from the lists of accounts, and the count getters work for both forms.
 */
package model;

import java.util.List;

/**
 * 类说明 ：请求回执消息
 */
public class ReceiptRequest {

    private String account; //	帐号

    private String teamId; // 群id

    private int ackCount; // 已读人数

    private int unAckCount; // 未读人数

    private List<String> ackAccountList; // 已读帐号列表

    private List<String> unAckAccountList; // 未读帐号列表

    public ReceiptRequest(String account, String teamId, int ackCount, int unAckCount) {
        this.account = account;
        this.teamId = teamId;
        this.ackCount = ackCount;
        this.unAckCount = unAckCount;
    }

    public ReceiptRequest(String account, String teamId, List<String> ackAccountList, List<String> unAckAccountList) {
        this.account = account;
        this.teamId = teamId;
        this.ackAccountList = ackAccountList;
        this.unAckAccountList = unAckAccountList;
    }

    public int getAckCount() {
        // A non-null list takes precedence over the stored count. Example: built with lists of 3
        // and 2 accounts, the getters return 3 and 2 while the int fields stay 0.
        if (ackAccountList != null) {
            return ackAccountList.size();
        }
        return ackCount;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getAccount() {
        return account;
    }

    public int getUnAckCount() {
        if (unAckAccountList != null) {
            return unAckAccountList.size();
        }
        // For the list-based constructor with a null list, this falls back to the field, which is
        // 0.
        return unAckCount;
    }


    public List<String> getAckAccountList() {
        return ackAccountList;
    }

    public List<String> getUnAckAccountList() {
        return unAckAccountList;
    }
}
