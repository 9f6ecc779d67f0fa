package com.talrizo.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder frame that keeps room for a view drawn above the content.
 */
public class FakeLayout extends FrameLayout {

    /**
     * Tells whether the content may scroll now.
     */
    public interface ScrollGate {
        boolean isScrollAllowed();
    }

    /**
     * The only constructor takes attrs, so this is built from XML.
     */
    public FakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
