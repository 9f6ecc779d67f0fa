package attachment;

import msgenum.SessionInfo;

import org.json.JSONObject;

/**
 * 自定义消息的JSON格式解析和封装
 */
public abstract class AbstractAttachment implements Attachment {

    /**
     * Not touched by toJson, so it is lost in serialisation unless a subclass writes it.
     */
    private SessionInfo sessionInfo;

    /**
     * 获取SessionInfo信息
     *
     * @return SessionInfo
     */
    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * 保存SessionInfo信息
     *
     * @param sessionInfo SessionInfo
     */
    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * 转成json，这里总是返回null
     *
     * @return json String
     */
    @Override
    public String toJson(boolean send) {
        return null;
    }

    /**
     * 消息的文字描述，默认没有
     */
    public String getContent() {
        return null;
    }

    /**
     * 从json解析自定义消息
     *
     * @param data 消息内容
     */
    public abstract void readFromJson(JSONObject data);
}
