/*
 * Adds an optional mask bitmap to LazyLoadingImageView. After the parent draws the image and any
 * rounded clipping, the mask is stretched over the padded area with DST_IN, so the image survives
 * only where the mask is opaque and is scaled by the mask's alpha. The mask comes from the
 * maskImageResource XML attribute or from the setters, and without a mask drawing is the same as
 * in the parent.
 */
package com.talrizo.core.ui.imageview;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MaskImageView extends LazyLoadingImageView {

    private Bitmap maskBitmap;

    private Rect srcRect = new Rect(), dstRect = new Rect();
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One mode object reused for every frame.
     */
    private PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadMaskAttributes(attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadMaskAttributes(attrs);
    }

    private void loadMaskAttributes(AttributeSet attrs) {
        // A hardware layer is set from construction so that DST_IN works on this view's own
        // pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(attrs!=null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.app, 0, 0);
            try {

                // Any failure here is swallowed, leaving the view without a mask.
                this.setMaskImageResource(a.getResourceId(R.styleable.app_maskImageResource, 0));
            } catch (Exception e) {
            }
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(maskBitmap!=null) {
            canvas.drawColor(0);
        }

        super.onDraw(canvas);

        if(maskBitmap!=null){

            // The whole mask is stretched into the area inside padding; for example, a 100x100
            // view with padding 10 gives (10,10,90,90).
            srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // The mask is stretched over the area inside padding; the right and bottom values
            // are computed as edges.
            dstRect.set(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth()-this.getPaddingRight(), this.getHeight()-this.getPaddingBottom());

            maskPaint.reset();
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setDither(true);
            maskPaint.setXfermode(maskXfermode);
            canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
            // Clears the mode so the paint does not keep DST_IN after the mask is drawn.
            maskPaint.setXfermode(null);
        }
    }

    public void setMaskImageBitmap(Bitmap bmp){
        // Passing null removes the mask. The view is not redrawn, so the change shows on the next
        // draw.
        maskBitmap = bmp;
    }

    public void setMaskImageResource(int maskImageResource){
        try {
            // If decoding throws, the previous mask is kept.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), maskImageResource);
            this.setMaskImageBitmap(bmp);
        } catch (Exception e) {
        }
    }

}
