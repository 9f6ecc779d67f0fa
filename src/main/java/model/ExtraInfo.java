/*
 * Serializable holder whose single field is a public, mutable remote extension map.
 */
package model;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息的其他扩展信息
 */
public class ExtraInfo implements Serializable {
    public Map<String, Object> remoteExtension;
}
