/*
 * An ImageView that shows the loading drawable and runs it as a frame animation while it is
 * attached to a window, stopping it on detach.
 */
package com.talrizo.core.ui.imageview;

import com.valnovio.yoga.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingAnimationView extends ImageView {

    /**
     * There is no context-only constructor, so the view needs an AttributeSet.
     */
    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Keeps the view's bounds at the drawable's aspect ratio.
        this.setAdjustViewBounds(true);
        this.setImageResource(R.drawable.loading);
    }

    public void startAnimation() {
        // Does nothing unless the current drawable is an AnimationDrawable, for example after
        // another image replaces it.
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation runs only while the view is attached.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
