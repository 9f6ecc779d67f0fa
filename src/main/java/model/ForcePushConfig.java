/*
 * Serializable settings for forced push: a list of targets, the content to push and an on/off
 * flag. The list and content start null and the flag starts true.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * 强制推送消息配置
 */
public class ForcePushConfig implements Serializable {

    /**
     * Null until set, so readers must tell null from an empty list.
     */
    private List<String> forcePushList = null;
    private String forcePushContent = null;
    private boolean needForcePush = true;

    public String getForcePushContent() {
        return forcePushContent;
    }

    public boolean isNeedForcePush() {
        return needForcePush;
    }

    public void setNeedForcePush(boolean needForcePush) {
        this.needForcePush = needForcePush;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
