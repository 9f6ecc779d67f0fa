/*
 * Wraps one ElementData value behind a private constructor; fromElement is the only way to build
 * one, and the wrapped data is never replaced.
 */
package app.im.report.core;

import app.codec.model.ElementData;

/**
 * 登录或状态返回中的一项数据
 */
public class DataItem {
    private final ElementData data;

    private DataItem(ElementData data) {
        this.data = data;
    }

    public static DataItem fromElement(ElementData data) {
        return new DataItem(data);
    }

    public ElementData getData() {
        return data;
    }
}
