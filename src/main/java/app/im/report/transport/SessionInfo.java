/*
 * Login-session record filled from ElementData by fromElement, which sets account, session id and
 * login time; the two int values start at 0 and change only through their setters.
 */
package app.im.report.transport;

import app.codec.model.ElementData;

/**
 * 登录会话: 标签 1 帐号, 2 会话id, 3 登录时间。
 */
public class SessionInfo {
    private String account;
    private String sessionId;
    private long loginTime;
    private int firstValue;
    private int secondValue;

    /**
     * data must not be null; each tag is read once, when the record is built.
     */
    public static SessionInfo fromElement(ElementData data) {
        SessionInfo info = new SessionInfo();
        info.account = data.getString(1);
        info.sessionId = data.getString(2);
        info.loginTime = data.getLong(3);
        return info;
    }

    public String getAccount() {
        return account;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }
}
