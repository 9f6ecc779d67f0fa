/*
 * Paints a translucent black mask around a centred square and outlines the square in green;
 * drawViewfinder only asks for a redraw.
 */
package com.valnovio.yoga.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's overlay over the camera preview: dims everything outside a centred square frame,
 * where the code is to be held.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square is two thirds of the shorter side, e.g. 1080 by 1920 gives side 720, left 180
        // and top 600.
        int w = getWidth(), h = getHeight(), side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2, top = (h - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The top and bottom bands span the full width, so the side bands cover only the frame's
        // height and nothing is dimmed twice.
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + side, w, h, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, w, top + side, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2E8B57);
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
