package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The header slot of PullToRefreshImpl: as tall as the current pull, its content at the bottom.
 */
public class PullToRefreshView extends RefreshHeaderView {

    /**
     * Has only a code constructor, so it cannot be inflated from XML.
     */
    public PullToRefreshView(Context context) {
        super(context);
    }

    public void setHeaderView(View view, FrameLayout.LayoutParams contentParams, LinearLayout.LayoutParams frameParams) {
        // Both layout params are passed on unchanged.
        setContent(view, contentParams, frameParams);
    }
}
