package app.nim.session.model;

import java.io.Serializable;

/**
 * 可定位的数据
 * <p>
 * 含Code id 信息
 */
public interface IdentifiableItem extends Serializable {

    /**
     * Together with getId, identifies an item.
     */
    int getCode();

    String getId();
}
