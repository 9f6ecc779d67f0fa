/*
 * A horizontal scrolling ruler view whose scroll offset is the selected value: scrollX 0 is
 * fromValue, each unitDx pixels is one whole unit, and the value sits under a fixed indicator in
 * the middle of the view. Touches go through a GestureDetector. Drags clamp the scroll to
 * 0..(toValue-fromValue)*unitDx, and flings run a Scroller whose end is moved onto a tick.
 * Releases and finished animations call snapToTick to settle on the tick that selectMode sets.
 * onDraw paints the ticks, labels and indicator, stores the indicator position that snapToTick
 * uses, and reports value changes to the listener.
 */
package com.talrizo.core.ui.ruler;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import app.concurrent.MainThreadUtil;

import com.talrizo.core.util.ViewUtils;

import java.lang.reflect.Field;

public class Ruler extends View implements GestureDetector.OnGestureListener {

    Scroller scroller;

    public Ruler(Context context, AttributeSet attributeSet) {

        super(context,attributeSet);

        this.initAttributes(context,attributeSet);
    }

    public Ruler(Context context, AttributeSet attributeSet, int defStyle) {

        super(context,attributeSet, defStyle);

        this.initAttributes(context,attributeSet);
    }

    /**
     * Reads the XML attributes with dp defaults. setUnitDx and setRange must run before setValue,
     * because setValue turns the value into a scroll offset through unitDx and fromValue; with the
     * defaults 0..100 and 50, the view starts at scrollX 50*unitDx.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        this.scroller = new Scroller(context);

        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.app);

        this.setTickHeights((int)ta.getDimension(R.styleable.app_rulerLHeight, ViewUtils.dp2px(context,48)),
                (int)ta.getDimension(R.styleable.app_rulerMHeight, ViewUtils.dp2px(context,24)),
                (int)ta.getDimension(R.styleable.app_rulerSHeight, ViewUtils.dp2px(context,24)));

        this.setTickColors(ta.getColor(R.styleable.app_rulerLColor, Color.LTGRAY),
                ta.getColor(R.styleable.app_rulerMColor, Color.LTGRAY),
                ta.getColor(R.styleable.app_rulerSColor, Color.LTGRAY));

        this.setTextStyle((int)ta.getDimension(R.styleable.app_rulerTextSize, ViewUtils.dp2px(context,12)),
                ta.getColor(R.styleable.app_rulerLColor, 0xCC333333),
                (int)ta.getDimension(R.styleable.app_rulerTextPadding, ViewUtils.dp2px(context,10)));

        this.setUnitDx((int)ta.getDimension(R.styleable.app_rulerUnitDx,ViewUtils.dp2px(context,48)));
        this.setUnitParts(ta.getInt(R.styleable.app_rulerUnitParts,10));

        this.setIndicatorHeight((int)ta.getDimension(R.styleable.app_rulerIndicatorHeight,ViewUtils.dp2px(context,48)));
        this.setIndicatorColor(ta.getColor(R.styleable.app_rulerIndicatorColor, 0xCC333333));

        // Modes 0 to 3 map to None, S, M and L; any other value keeps the field's default M.
        switch(ta.getInt(R.styleable.app_rulerSelectMode, 0)) {
            case 0:
                this.selectMode = SelectMode.None;
                break;
            case 1:
                this.selectMode = SelectMode.S;
                break;
            case 2:
                this.selectMode = SelectMode.M;
                break;
            case 3:
                this.selectMode = SelectMode.L;
                break;
            default:
                break;
        }


        this.setRange(ta.getInt(R.styleable.app_rulerFrom, 0), ta.getInt(R.styleable.app_rulerTo, 100));
        this.setValue(ta.getInt(R.styleable.app_rulerValue, 50));

        ta.recycle();
    }

    // Marks that no previous value has been recorded yet.
    final float unsetValue = -Float.MAX_VALUE;

    public enum  SelectMode {
        None, S, M , L
    }

    Paint largeTickPaint = new Paint();

    Paint mediumTickPaint = new Paint();

    Paint smallTickPaint = new Paint();

    Paint textPaint = new Paint();

    Paint indicatorPaint = new Paint();

    int textPadding = 10;

    int largeTickHeight = 50;

    int mediumTickHeight = 25;

    int smallTickHeight = 10;

    int fromValue = 0;

    int toValue = 10;

    int unitDx = 200;

    int unitParts = 10;

    int indicatorHeight = 300;

    SelectMode selectMode = SelectMode.M;

    /**
     * Content x of the indicator (scrollX plus half the width) as of the last onDraw; snapToTick
     * works from this value, so it lags the scroll until the next draw.
     */
    int currentPosition;

    GestureDetector gestureDetector;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector consumes the ACTION_UP that produced a fling, so onTouchUp does not run for
        // it and touching is cleared here instead.
        this.touching = false;
        this.scroller.abortAnimation();
        // Flings slower than 1500 px/s only snap to the nearest tick from the current position.
        if ( Math.abs(velocityX) < 1500) {
            this.snapToTick(true);
            return true;
        }
        final int max = (this.toValue-this.fromValue) * this.unitDx;
        // Velocity is negated because a finger moving right lowers scrollX; the scroller's range
        // is the same 0..max that onScroll enforces.
        this.scroller.fling(getScrollX(), 0, -(int)velocityX, 0, 0, max,0,0);
        int x = this.scroller.getFinalX();
        switch(this.selectMode) {
            case None:
                break;
            case L:
                // Rounds the fling's end to the nearest whole unit, capped at max. Example: unitDx
                // 48 and an end of 130 give _x 96 and a remainder of 34, which is over 24, so the
                // end becomes 144.
                int _x = x / this.unitDx * this.unitDx;
                if ( x - _x > this.unitDx>>1)  {
                    this.scroller.setFinalX(Math.min(_x + this.unitDx, max) ) ;
                } else {
                    this.scroller.setFinalX(_x) ;
                }
                break;
            case M:
                // Applies the same rounding on half units: unitDx 48 gives steps of 24, so an end
                // of 130 rounds down to 120.
                int _u = this.unitDx >> 1;
                _x = x / _u * _u;
                if ( x - _x > _u >> 1)  {
                    this.scroller.setFinalX(Math.min(_x + _u, max) ) ;
                } else {
                    this.scroller.setFinalX(_x) ;
                }
                break;
            case S:
                int _v = this.unitDx;
                _x = x / _v * _v;
                // Rounds to the nearest small part of a unit. Example: unitDx 48 and unitParts 10
                // give _w 4.8; an end of 130 gives _y = 96 + 7*4.8 = 129.6 and a remainder of 0.4,
                // so the end is set to 129.
                float _w = (float)_v / this.unitParts;
                final float _y = _x + ((int)((x - _x) / _w) * _w);
                if ( x - _y > _w / 2f )   {
                    this.scroller.setFinalX(Math.min((int)(_y + _w), max));
                } else {
                    this.scroller.setFinalX((int)_y);
                }
                break;
        }
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    ValueChangeListener onValueChangeListener;

    public interface  ValueChangeListener {
        void onValueChanged(float oldValue, float newVal);
    }

    /**
     * Scrolls so that fromValue + idx sits under the indicator; the offset is not clamped to the
     * range.
     */
    public void setIndex(int idx){
        this.scroller.abortAnimation();
        // The next onDraw then marks previousValue as unset, so the listener skips the jump this
        // call causes; computeScroll also holds off snapping until a draw has updated
        // currentPosition.
        this.listenerReady = false;
        scrollTo(idx * this.unitDx, 0);
    }

    public void setRange(int from, int to){
        this.scroller.abortAnimation();
        this.listenerReady = false;
        // Only stores the bounds; the current scroll offset is not clamped to the new range.
        this.fromValue = from;this.toValue = to;
    }

    public void setValue(float value) {
        this.scroller.abortAnimation();
        this.listenerReady = false;
        // Fractional values map to fractional unit offsets: value 2.5 with fromValue 0 and unitDx
        // 48 scrolls to 120.
        scrollTo((int)((value - this.fromValue) * this.unitDx), 0);
    }

    public void setSelectMode(SelectMode mode) {
        this.selectMode = mode;
        postInvalidate();
    }

    public void setOnValueChangeListener(ValueChangeListener listener){this.onValueChangeListener = listener;}
    public void setTypeface(Typeface tf){this.textPaint.setTypeface(tf);}
    public void setTickColors(int largeColor, int middleColor, int smallColor) {
        this.largeTickPaint.setColor(largeColor);
        this.mediumTickPaint.setColor(middleColor);
        this.smallTickPaint.setColor(smallColor);
    }
    public void setIndicatorHeight(int height) {this.indicatorHeight = height;}
    public void setIndicatorColor(int color){this.indicatorPaint.setColor(color);}
    public void setTextStyle(int size, int color, int tp) { this.textPaint.setTextSize(size); this.textPaint.setColor(color); this.textPadding = tp; }
    public void setTickHeights(int largeHeight, int middleHeight, int smallHeight) { this.largeTickHeight = largeHeight; this.mediumTickHeight = middleHeight; this.smallTickHeight = smallHeight; }
    public void setUnitDx(int dx) { this.unitDx = dx;}
    public void setUnitParts(int up) { this.unitParts = up; }

    @Override
    public void computeScroll() {
        if ( this.scroller.computeScrollOffset() ) {
            scrollTo(this.scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Once the animation ends, the view settles on a tick unless a finger is down or a
        // programmatic change is still undrawn. A snap starts a new animation, so this repeats
        // until snapToTick finds the position already on a tick.
        if ( !this.touching  && this.listenerReady ) {
            boolean b = snapToTick(true) ;
            if (b) return;

        }
    }

    /**
     * Moves the indicator onto the nearest tick for the select mode, by an animation when
     * needScroll is true and by an immediate scrollTo otherwise. Returns true if it made a move,
     * and false when already on a tick or in mode None. Ticks sit at halfWidth plus multiples of
     * the step in content x, so lastTick is the tick at or left of currentPosition.
     */
    private boolean snapToTick(boolean needScroll) {
        this.scroller.abortAnimation();
        int localCenter = getWidth() >> 1;
        int scrollX = getScrollX();
        switch(this.selectMode) {
            default:
                break;
            case L:
                int u = this.unitDx;
                // Example: unitDx 48 and scrollX 100 leave an offset of 4 past lastTick, so it
                // scrolls back by 4 to 96; an offset of exactly half a unit (24) also goes back.
                int lastTick = (this.currentPosition - localCenter) / u * u + localCenter;
                if (this.currentPosition != lastTick) {
                    if ( needScroll ) {
                        if ( this.currentPosition - lastTick > u >> 1) {
                            this.scroller.startScroll(scrollX, 0, u - (this.currentPosition - lastTick), 0);
                        } else {
                            this.scroller.startScroll(scrollX, 0, -(this.currentPosition - lastTick), 0);
                        }
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        scrollTo(this.currentPosition - lastTick > u >> 1 ? lastTick - localCenter + u : lastTick-localCenter,0);
                    }
                    return true;
                }
                break;
            case M:
                int uM = this.unitDx >> 1;
                lastTick = (this.currentPosition - localCenter) / uM * uM + localCenter;
                if (this.currentPosition != lastTick) {
                    if ( needScroll ) {
                        if ( this.currentPosition - lastTick > uM >> 1) {
                            this.scroller.startScroll(scrollX, 0, uM - (this.currentPosition - lastTick), 0);
                        } else {
                            this.scroller.startScroll(scrollX, 0, -(this.currentPosition - lastTick), 0);
                        }
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        scrollTo(this.currentPosition - lastTick > uM >> 1 ? lastTick - localCenter + uM : lastTick-localCenter,0);
                    }
                    return true;
                }
                break;
            case S:
                int uS = this.unitDx;
                lastTick = (this.currentPosition - localCenter) / uS * uS + localCenter;
                // Example: unitDx 48, unitParts 10 and scrollX 98 give dx 4.8, lastPart 0 and a
                // remainder of 2, which is at most 2.4, so it scrolls back by 2.
                float dx = (float)uS/this.unitParts;
                float lastPart = ((int)((this.currentPosition - lastTick)/dx) * dx);
                // A position within 1 px of the part below or of the part above counts as already
                // on a tick, which absorbs the fractional part widths.
                if ( Math.abs(this.currentPosition - (lastTick + lastPart)) < 1 ) {
                    break;
                }
                if ( Math.abs(dx-(this.currentPosition - (lastTick + lastPart))) <1 ) break;

                if ( needScroll ) {
                    if ( this.currentPosition - (lastTick+lastPart) <= dx/2 ) {
                        this.scroller.startScroll(scrollX, 0, -(int)(this.currentPosition - (lastTick+lastPart)), 0);
                    } else {
                        this.scroller.startScroll(scrollX, 0, (int)(dx - (this.currentPosition - (lastTick+lastPart))), 0);
                    }
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    scrollTo((int)(this.currentPosition - (lastTick+lastPart) <= dx/2 ? lastTick - localCenter + lastPart : lastTick - localCenter + lastPart + dx), 0);
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is positive when the finger moves left, so adding it to scrollX drags the
        // content with the finger; clamping to 0..max keeps the indicator between fromValue and
        // toValue.
        final int max =  (this.toValue-this.fromValue) * this.unitDx;
        int x = (int)(getScrollX() + distanceX);
        if ( x < 0 ) x = 0;
        if ( x > max ) x = max;
        if ( x != getScrollX() ) {
            scrollBy(x - getScrollX(), 0);
        }
            return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {}


    public float getValue()
    {
        // Rounds to one decimal place: scrollX 100 with unitDx 48 is 2.083 units, 20.83 rounds to
        // 21, and the result is 2.1 + fromValue.
        return (float)(Math.round(((float)this.getScrollX() / (float) this.unitDx) * 10))/10 + this.fromValue;
    }

    public int getIntValue(){
        // Truncates to whole units: scrollX 100 with unitDx 48 gives 2 + fromValue.
        return getScrollX() / this.unitDx+this.fromValue;
    }

    /**
     * Returns which small part of the current unit the offset lies in: scrollX 100, unitDx 48 and
     * unitParts 10 give a remainder of 4 and a part width of 4.8, so the result is 0.
     */
    public int getFloatValue()
    {
        int scrollSize = this.unitDx;
        int scrollX = getScrollX();
        scrollX = scrollX % scrollSize;
        float unit=(float)scrollSize/this.unitParts;
        return  (int)(scrollX/unit);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // touching holds off snapping in computeScroll until the finger lifts; disallowing parent
        // intercept keeps a scrolling parent from taking over the drag.
        this.touching = true;
        this.scroller.abortAnimation();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * The value reported at the previous draw, or unsetValue after a programmatic change; the
     * listener gets (previousValue, value) only when the previous value is set and the two differ.
     */
    float previousValue = Float.NaN;

    boolean touching ;

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // A zero unit width would stop the tick loop from advancing.
        if(this.unitDx == 0) return;
        final int width = getWidth();
        final int halfWidth = width>>1;
        int scrollX = getScrollX();
        int paddingTop = getPaddingTop();
        canvas.save();
        canvas.translate(0,paddingTop);

        int splitWidth = this.unitDx;
        int halfSplitWidth = splitWidth >> 1;
        float partWidth = (float)splitWidth / this.unitParts;

        // Finds a tick just left of the visible area. Example: width 480, scrollX 100 and unitDx
        // 48 give dw 44, left 96 and idx -3; the ticks at 96, 144 and 192 are skipped, and the
        // fromValue label goes at 240.
        int dw = (halfWidth - scrollX) % splitWidth;
        int left = scrollX - splitWidth + dw;

        int rightB = scrollX + width + splitWidth; // 显示最右侧的线，之后的不显示

        int idx = (left - halfWidth)/splitWidth;
        for(float t = left; t<rightB; t += splitWidth, idx++ ){
            if ( idx < 0 ) continue;
            // The label fromValue + idx has its baseline textPadding plus the full font height
            // below the large tick, which is the height that onMeasure reserves.
            canvas.drawLine(t, 0, t, this.largeTickHeight, this.largeTickPaint);

            //draw the value bottom
            canvas.drawText(String.valueOf(idx + this.fromValue), t, largeTickHeight + textPadding + this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent, textPaint);
            // The tick for toValue is the last one drawn and gets no subticks after it.
            if ( idx >= this.toValue - this.fromValue ) {
                break;
            }
            for(float tick = t + partWidth; tick < t + splitWidth; tick += partWidth ) {
                float h ;
                Paint p;
                // A subtick is medium only when its accumulated float position equals the
                // half-unit point exactly; all others are small.
                if(tick == t + halfSplitWidth) {
                    h = this.mediumTickHeight;
                    p = this.mediumTickPaint;
                } else {
                    h = this.smallTickHeight;
                    p = this.smallTickPaint;
                }
                canvas.drawLine(tick, 0, tick, h, p);
            }
        }

        //draw indicator
        this.currentPosition = scrollX+halfWidth;
        // currentPosition, the content x at the view's middle, was stored just above for
        // snapToTick to read.
        canvas.drawLine(this.currentPosition, 0, this.currentPosition, this.indicatorHeight, this.indicatorPaint);

        canvas.restore();

        // After a programmatic change, the first draw only marks previousValue unset and sets
        // listenerReady. The next draw records the value without reporting it, and later draws
        // report each change.
        if ( this.listenerReady ) {
            final float value = getValue();
            if (value != this.previousValue && this.previousValue !=unsetValue ) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Ruler.this.onValueChangeListener != null ) {
                            Ruler.this.onValueChangeListener.onValueChanged(previousValue, value);
                        }
                    }
                });

            }
            this.previousValue = value;
        } else {
            this.previousValue = unsetValue;
        }

        this.listenerReady = true;
    }

    boolean listenerReady ;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of padding + large tick + textPadding + font height + 1 px,
        // ignoring the parent's height spec, while the width spec passes through.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + (int)(this.largeTickHeight + textPadding + (this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent) + 1), MeasureSpec.EXACTLY));
    }

    /**
     * Ends a touch that was not a fling: snaps with an animation and lets the parent intercept
     * touches again.
     */
    public boolean onTouchUp(MotionEvent e) {
        touching = false;
        this.snapToTick(true);
        getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if ( this.gestureDetector == null ) {
            this.gestureDetector = new GestureDetector(this.getContext(), this);
            // Zero touch slop so that scrolling starts with the first move.
            try {
                Class cls = Class.forName(GestureDetector.class.getName());
                Field f = cls.getDeclaredField("mTouchSlopSquare");
                f.setAccessible(true);
                f.setInt(this.gestureDetector, 0);
            } catch(Exception ex) {

            }
        }
        // The detector handles down, scroll and fling; a plain tap or a slow release returns false
        // from it, so its ACTION_UP still reaches onTouchUp below.
        if ( this.gestureDetector.onTouchEvent(e)) {
            return true;
        }
        int op = e.getActionMasked();
        // Up, cancel and outside all end the touch, and every other action is consumed so that the
        // event stream keeps arriving.
        if ( op == MotionEvent.ACTION_UP  || op == MotionEvent.ACTION_CANCEL || op == MotionEvent.ACTION_OUTSIDE ) {
            return this.onTouchUp(e);
        } else {
            return true;
        }
    }
}
