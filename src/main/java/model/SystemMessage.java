/*
 * Serializable system notification that holds its type and subtype, sender, receiver, time,
 * content, push flag, a payload object and custom information. Setting the custom information also
 * extracts its "attach" field into a separate member. The type is set from an int that SysType
 * converts.
 */
package model;

import app.log.LogChannel;

import android.text.TextUtils;

import msgenum.SysSubType;
import msgenum.SysType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：系统消息
 */
public class SystemMessage implements Serializable {

    private long messageId;

    private SysType sysType;

    private SysSubType sysSubType;

    private String fromAccount;

    private String receiver;

    private long time; // 时间

    private String customInfo; // 自定义通知内容

    private boolean needPush;

    /**
     * Stored by reference as given, with any type allowed.
     */
    private Object payload;

    private String content;

    private String attach; // 从customInfo中解析出的attach字段

    public String getFromAccount() {
        return fromAccount;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public Object getPayload() {
        return payload;
    }

    public SysSubType getSysSubType() {
        return sysSubType;
    }

    public String getReceiver() {
        return receiver;
    }

    public SysType getSysType() {
        return sysType;
    }

    public boolean isNeedPush() {
        return needPush;
    }

    public void setCustomInfo(String customInfo) {
        // An empty or null value skips parsing, so attach keeps whatever it held before.
        if (!TextUtils.isEmpty(customInfo)) {
            try {
                JSONObject object = new JSONObject(customInfo);
                // optString returns an empty string when the key is missing, not null.
                attach = object.optString("attach");
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is logged and attach is left unchanged; the raw string is still
                // stored below.
                LogChannel.Logger.error("SystemMessage", "get custom info err , attach = " + customInfo, e);
            }
        }
        // Stored whether or not parsing succeeded.
        this.customInfo = customInfo;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setSysSubType(SysSubType sysSubType) {
        this.sysSubType = sysSubType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSysType(int sysType) {
        // Takes the raw int, and SysType.fromValue turns it into the enum.
        this.sysType = SysType.fromValue(sysType);
    }

    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }
}
