package msgenum;

import java.io.Serializable;

/**
 * 自定义附件所属的会话
 */
public class SessionInfo implements Serializable {
}
