/*
 * A foreground color span that also holds a package-private label fixed at construction and a
 * mutable tag object, so spans of the same color can be told apart by kind and content.
 */
package com.talrizo.core.ui.textview.spannable;

import android.text.style.ForegroundColorSpan;

/***
 * 提供{@code label}以区分类型，通过{@code tag}对象对内容区分
 *
 */
public class EditTextForegroundColorSpan extends ForegroundColorSpan {

    String label;
    Object tag;

    public EditTextForegroundColorSpan(String label, int color) {
        super(color);
        this.label = label;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
