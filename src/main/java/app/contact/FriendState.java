/*
 * Holds the relation with one account: blacklist and friend flags stored as ints, plus creation
 * and update times, all read from a decoded element.
 */
package app.contact;

import app.codec.model.ElementData;

public class FriendState {
    private String account;
    private int blacklist;
    private int friend;
    private long createTime;
    private long updateTime;

    public FriendState() {
    }

    public FriendState(String account, int blacklist, int friend, long createTime, long updateTime) {
        this.account = account;
        this.blacklist = blacklist;
        this.friend = friend;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public static final FriendState fromProto(ElementData in) {
        // Field numbers start at 0 here: 0 is the account, 1 blacklist, 2 friend, 3 creation time
        // and 4 update time.
        return new FriendState(in.getString(0), in.getInt(1), in.getInt(2), in.getLong(3), in.getLong(4));
    }

    public String getAccount() {
        return this.account;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Only the exact value 1 counts; any other number, including 2 or -1, is false, and isFriend
     * follows the same rule.
     */
    public boolean isBlacklisted() {
        return this.blacklist == 1;
    }

    public boolean isFriend() {
        return this.friend == 1;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }
}
