package attachment;

import java.io.Serializable;

/**
 * 附件解析器
 */
public interface AttachmentParser extends Serializable {

    /**
     * 解析附件
     *
     * @param json 附件内容
     * @return 附件对象
     */
    Attachment parse(String json);
}
