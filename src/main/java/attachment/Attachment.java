package attachment;

import java.io.Serializable;

/**
 * 附件消息
 *
 */
public interface Attachment extends Serializable {

    /**
     * 转成json
     *
     * @return json
     */
    String toJson(boolean send);

}
