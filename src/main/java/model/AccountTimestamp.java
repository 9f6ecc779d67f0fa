/*
 * Holds an account paired with a timestamp. Both are set only through the constructor, and
 * ReceiptInfo extends this class.
 */
package model;

/**
 * 类说明 ：帐号+时间戳
 */
public class AccountTimestamp {

    private String account;// 帐号

    private long timestamp;	// 时间戳

    public AccountTimestamp(String account, long timestamp) {
        this.account = account;
        this.timestamp = timestamp;
    }

    public String getAccount() {
        return account;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
