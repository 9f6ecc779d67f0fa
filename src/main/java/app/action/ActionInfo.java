/*
 * Holds one named action with its creation time in milliseconds and a validity span, so callers
 * can check whether it has expired. The two-argument constructor stamps the current clock, while
 * the three-argument constructor and the setters restore stored values. isAvailable compares
 * elapsed time with the span and is left out of Jackson JSON output.
 */
package app.action;

import app.fitness.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 操作信息
 */
public class ActionInfo extends BaseModel {

    /** 操作 */
    private String action;

    /** 创建时间 */
    private long createTime;

    /** 有效期 */
    private long expireDuration;

    public ActionInfo() {
    }

    /**
     * @param action 操作
     * @param expireDuration 有效期
     */
    public ActionInfo(String action, long expireDuration) {
        this.action = action;
        this.expireDuration = expireDuration;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * @param action 操作
     * @param createTime 创建时间
     * @param expireDuration 有效期
     */
    public ActionInfo(String action, long createTime, long expireDuration) {
        this.action = action;
        this.createTime = createTime;
        this.expireDuration = expireDuration;
    }

    /**
     * @param actions 操作列表
     * @param expireDuration 有效期
     */
    public static final List<ActionInfo> newAdctions(List<String> actions, long expireDuration) {
        // Returns an empty list, never null, for null or empty input; every entry shares one
        // expireDuration but gets its own clock stamp at construction.
        List<ActionInfo> ais = new ArrayList<ActionInfo>();
        if (actions != null && actions.size() > 0) {
            for (String action : actions) {
                ais.add(new ActionInfo(action, expireDuration));
            }
        }
        return ais;
    }

    public String getAction() {
        return action;
    }

    /**
     * 操作创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    public long getExpireDuration() {
        return expireDuration;
    }

    @JsonIgnore
    public boolean isAvailable() {
        // The comparison is strict: with createTime 1000 and expireDuration 500 this is true at
        // 1499 and false from 1500 on, and a span of zero or less is never available.
        return System.currentTimeMillis() - createTime < expireDuration;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireDuration(long expireDuration) {
        this.expireDuration = expireDuration;
    }

}
