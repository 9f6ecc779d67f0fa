/*
 * Serializable item that exposes a title string.
 */
package app.nim.session.model;

import java.io.Serializable;

/**
 * 可辨识的数据
 * <p>
 * 含title信息
 */
public interface TitledItem extends Serializable {

    String getTitle();
}
