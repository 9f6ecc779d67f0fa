/*
 * Moves the image up or down in proportion to how far its center sits from the middle of the
 * screen, giving a parallax effect while content scrolls. updateParallax recomputes the
 * translation on layout, on each new drawable and on every view tree scroll change, listening only
 * while the view is attached. The shift is scaled by half the height difference between this view
 * and its parent.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talrizo.core.util.ViewUtils;

public class UpDownParallaxImageView extends LazyLoadingImageView implements ViewTreeObserver.OnScrollChangedListener {

    private int topLimit;
    private int bottomLimit;
    private int screenHeight;

    public UpDownParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds(context);
    }

    public UpDownParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounds(context);
    }

    private void initBounds(Context context) {
        Resources resources = this.getContext().getResources();

        screenHeight = resources.getDisplayMetrics().heightPixels;
        // Both margins are 0 dp, so the active band is the whole screen height.
        topLimit = ViewUtils.dp2px(context, 0.0F);
        bottomLimit = (screenHeight - ViewUtils.dp2px(context, 0.0F));
    }

    public void updateParallax() {
        Drawable drawable = getDrawable();
        if(drawable==null || drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap()==null){
            return;
        }

        // 如果自己没有上级
        if(getParent()==null || (bottomLimit - topLimit) == 0) {
            setTranslationY(0);
            return;
        }

        int halfHeight = (this.getHeight() >> 1);
        // 获取控件的中线
        int topInScreen = this.getTopInScreen() + halfHeight;
        // The shift updates only while the view overlaps the band; otherwise the last translation
        // stays.
        if (topInScreen + halfHeight > topLimit && topInScreen - halfHeight < bottomLimit) {
            // 相对屏幕中线的偏移
            int offsetInScreen = topInScreen - (this.screenHeight >> 1);
            // With a screen height of 2000, a view height of 600, a parent height of 400 and a
            // center at 1500, the offset is 500 and pos is 500 / 2600, about 0.19. paf is 100, so
            // the view moves down about 19 px.
            float pos = (float) offsetInScreen / (float) (bottomLimit - topLimit + this.getHeight());

            int paf = (this.getHeight() - ((View)getParent()).getHeight()) >> 1;
            setTranslationY(paf * pos);
        }
    }

    public int getTopInScreen() {
        int[] location = new int[2];
        this.getLocationInWindow(location);
        return location[1];
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.updateParallax();
    }

    public void onScrollChanged() {
        this.updateParallax();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.updateParallax();
    }
}
