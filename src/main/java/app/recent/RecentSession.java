/*
 * Read-only record that only fromProto builds, taking each field by its tag from a decoded
 * ElementData. There are no setters, so the fields do not change after that.
 */
package app.recent;

import app.codec.model.ElementData;

/**
 * 最近会话: 标签 1 帐号, 2 群标记, 3 更新时间。
 */
public class RecentSession {
    private String account;
    private String tag;
    private long updateTime;

    public static RecentSession fromProto(ElementData in) {
        RecentSession session = new RecentSession();
        session.account = in.getString(1);
        session.tag = in.getString(2);
        session.updateTime = in.getLong(3);
        return session;
    }

    public String getAccount() {
        return account;
    }

    public String getTag() {
        return tag;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
