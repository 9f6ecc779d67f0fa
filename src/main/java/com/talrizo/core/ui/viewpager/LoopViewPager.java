/*
 * Endless ViewPager: a LoopAdapter with N real pages is exposed through LoopPagerAdapter as 16
 * times N virtual positions, each mapped to a real page by modulo. The pager starts at 4 times N
 * and is moved by 2 times N, without animation, whenever a scroll settles near either end.
 * Page-change callbacks are translated to real indexes for an OnLoopPageChangeListener, and the
 * last selected real index is kept so a data change can restore the same page. An optional timer
 * task advances one page per interval, paused by touches and while the window is hidden. Page
 * animations use a fixed-duration Scroller injected by reflection, and the same duration throttles
 * programmatic page steps.
 */
package com.talrizo.core.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnovio.yoga.R;

import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {
    // ViewPager在调用Scroller方法滚动时的时间间隔
    // 滑动事件的最小时间间隔
    private int  scrollIntervalMs = 500;
    /**
     * Last selected real page index, restored by LoopPagerAdapter after a data change.
     */
    private int  fixedPosition;
    /**
     * Wall-clock time of the last step accepted by scrollToNextPage.
     */
    private long lastScrollTime;
    /**
     * Period passed to the last startAutoLoop, reused when auto paging resumes.
     */
    private long loopInterval;

    private LoopAdapter         loopAdapter;
    private OnLoopPageChangeListener loopListener;
    /**
     * Page views by virtual position, kept by LoopPagerAdapter's instantiateItem and destroyItem
     * and cleared when a new LoopAdapter is set.
     */
    private SparseArray<View>        pageViews   = new SparseArray<>();
    private LoopTask                 loopTask;
    /**
     * Set by startAutoLoop; resumeAutoLoop restarts the timer only while it is true, after touches
     * and when the window becomes visible.
     */
    private boolean                  loopRunning = false;


    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoop(context, attrs);
    }

    private void initLoop(Context context, AttributeSet attrs) {
        setTransAnimationDuration(250);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll settles, a position within the first or last realCount slots is
                // shifted by 2 times realCount, which keeps the same real page. With 3 real pages
                // (48 positions), item 2 becomes 8 and item 46, being above 45, becomes 40.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null) {
                    // 当前翻页位置不在中间区域?那就跳回到中间
                    int realCount   = loopAdapter.getRealCount();
                    int currentItem = getCurrentItem();
                    if (currentItem < realCount) {
                        setCurrentItem(currentItem + (realCount << 1), false);
                    } else if (currentItem > loopAdapter.getCount() - realCount) {
                        setCurrentItem(currentItem - (realCount << 1), false);
                    }
                }

                if (loopListener != null && loopAdapter != null) {
                    loopListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float f, int i2) {
                if (loopListener != null && loopAdapter != null) {
                    // The real index comes first and the virtual position second, e.g. position 14
                    // with 3 real pages arrives as (2, 14).
                    loopListener.onLoopPageScrolled(loopAdapter.toRealPosition(position), position, f, i2);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (loopAdapter != null) {
                    int realPosition = loopAdapter.toRealPosition(position);
                    if (loopListener != null) loopListener.onLoopPageSelected(realPosition, position);
                    // This records the real index that setCurrentItemFixed and
                    // notifyDataSetChanged use to restore the page. It is updated whether or not
                    // a loop listener is set.
                    fixedPosition = realPosition;
                }
            }
        });

        if (attrs != null) {
            try {
                // An autoLoopDuration attribute above zero starts auto paging at inflation, using
                // that value as both the first delay and the period.
                TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.app, 0, 0);
                int        loopDur = tArray.getInt(R.styleable.app_autoLoopDuration, 0);
                if (loopDur > 0) startAutoLoop(loopDur);
                tArray.recycle();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only cancels the timer; loopRunning stays true so resumeAutoLoop can restart it with the
     * stored interval.
     */
    private void stopAutoLoop() {
        if (loopTask != null) loopTask.cancelTask();
    }

    private void resumeAutoLoop() {
        if (loopRunning) startAutoLoop(loopInterval);
    }

    /**
     * 拦截触摸事件,在过程中停止自动轮摆
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto paging pauses while a finger is down and resumes on release, cancel or an outside
        // touch, so the timer does not compete with a drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                resumeAutoLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keys are virtual positions, not real indexes, and only pages currently instantiated are
     * present; any other position returns null.
     */
    public View getPageViewAt(int position) {
        return pageViews.get(position);
    }

    /**
     * Real index of the current page, or 0 when no LoopAdapter is set.
     */
    public int getCurrentItemFixed() {
        return loopAdapter != null ? loopAdapter.toRealPosition(getCurrentItemReal()) : 0;
    }

    public int getCurrentItemReal() {
        return super.getCurrentItem();
    }

    public View getCurrentPageView() {
        return getPageViewAt(getCurrentItem());
    }

    public void setCurrentItemMapped(int fixedPosition, boolean f) {
        this.fixedPosition = fixedPosition;
        // Goes to a virtual position holding the requested real index, chosen relative to the
        // current position by computeWrappedPosition; without a LoopAdapter the index is used as a
        // raw position.
        super.setCurrentItem(loopAdapter != null ? loopAdapter.computeWrappedPosition(fixedPosition, getCurrentItemReal()) : fixedPosition, f);
    }

    /**
     * 滑动到下一页位置,与{@linkplain #setCurrentItem(int)}类似,但是增加了滑动事件时间控制,不必担心时间过快
     *
     * @param f 是否使用动画滑动
     */
    public void scrollToNextPage(boolean f) {
        long now = System.currentTimeMillis();
        // Steps within scrollIntervalMs of the last accepted one are dropped: with the 250 ms set
        // at construction, a call 100 ms after a step is ignored and one at 300 ms goes through.
        if (now - lastScrollTime > scrollIntervalMs) {
            super.setCurrentItem(super.getCurrentItem() + 1, f);
            lastScrollTime = now;
        }
    }

    public void startAutoLoop(long interval) {
        loopRunning = true;
        loopInterval = interval;
        if (loopTask != null) loopTask.cancelTask();
        // Any earlier task is cancelled first so one timer drives this pager; the new task waits
        // one interval before its first tick.
        TimerManager.scheduleRepeatTask(loopTask = new LoopTask(this), interval, interval);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window stops the timer; becoming visible restarts it only if auto paging was
        // started.
        if (visibility == VISIBLE) {
            resumeAutoLoop();
        } else {
            stopAutoLoop();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // LoopAdapter instances are wrapped for looping, any other adapter goes straight to
        // ViewPager; setLoopAdapter calls super.setAdapter, so this override is not re-entered.
        if (adapter instanceof LoopAdapter) {
            setLoopAdapter((LoopAdapter) adapter);
        } else {
            super.setAdapter(adapter);
        }
    }


    public void setCurrentItemFixed(int fixedPosition) {
        this.fixedPosition = fixedPosition;
        setCurrentItemMapped(fixedPosition, false);
    }

    public void setLoopAdapter(LoopAdapter adapter) {
        loopAdapter = adapter;
        // Cached views belong to the old adapter's positions and are dropped.
        pageViews.clear();
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            // The wrapper hooks itself to the adapter's data changes; the pager then starts at 4
            // times realCount, e.g. position 12 of 48 with 3 real pages, showing real page 0 with
            // room to swipe both ways.
            super.setAdapter(new LoopPagerAdapter(this, adapter));
            // 滚到远离两端的位置
            setCurrentItem(adapter.getRealCount() << 2, false);
        }
    }

    public void setLoopOnPageChangeListener(OnLoopPageChangeListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setTransAnimationDuration(int duration) {
        try {
            Field mScroller;
            // ViewPager keeps its Scroller in the private field mScroller; replacing it gives page
            // animations the fixed duration. If reflection fails, the exception is dropped and
            // scrollIntervalMs keeps its previous value, 500 before the first success.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new LinearInterpolator());
            mScroller.set(this, scroller);

            scroller.setDuration(duration);
            this.scrollIntervalMs = duration;
        } catch (Exception e) {
        }
    }

    /**
     * Callbacks receive the real index (fixedPosition) alongside the virtual adapter position.
     */
    public interface OnLoopPageChangeListener {
        /**
         * @see {@linkplain ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)}
         */
        void onPageScrollStateChanged(int state);

        /**
         * 修复过Position的{@linkplain ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)}
         */
        void onLoopPageScrolled(int fixedPosition, int position, float positionOffset, int positionOffsetPixels);

        /**
         * 修复过Position的{@linkplain ViewPager.OnPageChangeListener#onPageSelected(int)}
         */
        void onLoopPageSelected(int fixedPosition, int position);
    }

    public static abstract class LoopAdapter extends PagerAdapter {
        private DataChangeListener changeListener;
        // 将修复过的位置换算为离当前页最近的实际位置
        private final int computeWrappedPosition(int position, int currentReal) {
            if (position < 0) position = 0;
            int realCount = getRealCount();
            int positionTo = currentReal - (toRealPosition(currentReal) - position);

            if (positionTo > currentReal) {
                positionTo = positionTo - realCount;
            }
            if (Math.abs(positionTo - currentReal) >= (realCount >> 1)) {
                positionTo = positionTo + realCount;
            }
            return positionTo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int realCount = getRealCount();
            if (realCount > 0) {
                // The subclass gets both the real index and the virtual position; with no real
                // pages the empty view from instantiateItem is just removed from the container.
                destroyItem(container, position % realCount, position, (View) object);
            } else {
                container.removeView((View) object);
            }
        }

        public abstract void destroyItem(ViewGroup container, int fixedPosition, int position, View pageView);

        public abstract int getRealCount();

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // More than one page yields 16 virtual positions per page, e.g. 3 pages give 48; with
            // zero or one page the count is returned as is, so nothing loops.
            return realCount > 1 ? realCount << 4 : realCount;
        }

        // 修复过的Position
        public final int toRealPosition(int realPosition) {
            int count = getRealCount();
            // Maps a virtual position to its real index by modulo, or 0 when there are no pages;
            // e.g. 14 with 3 pages gives 2.
            return count == 0 ? 0 : realPosition % count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realCount = getRealCount();
            if (realCount > 0) {
                return instantiateItem(container, position % realCount, position);
            } else {
                // With no real pages a new empty View is returned without being added to the
                // container.
                return new View(container.getContext());
            }
        }

        public abstract View instantiateItem(ViewGroup container, int fixedPosition, int position);

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects are the page views themselves, which is why the abstract
            // instantiateItem returns a View.
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // changeListener is set by LoopPagerAdapter's constructor, so a change here also
            // refreshes the wrapper that the ViewPager observes.
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
        }
    }

    public static class LoopPagerAdapter extends PagerAdapter {
        /**
         * A weak reference, so this adapter and its data listener do not keep the pager reachable.
         */
        WeakReference<LoopViewPager> pagerRef;
        LoopAdapter                  loopAdapter;

         /**
          * As in CachedPagerAdapter, POSITION_NONE during notifyDataSetChanged makes every page
          * rebuild, and finishUpdate restores POSITION_UNCHANGED.
          */
         int positionState = POSITION_UNCHANGED;

        LoopPagerAdapter(LoopViewPager pager, LoopAdapter loopAdapter) {
            pagerRef = new WeakReference<>(pager);
            this.loopAdapter = loopAdapter;
            if (loopAdapter != null) {
                loopAdapter.changeListener = new DataChangeListener() {
                    @Override
                    public void onDataChanged() {
                        notifyDataSetChanged();
                    }
                };
            }
        }

        LoopViewPager getPager() {
            return pagerRef != null ? pagerRef.get() : null;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            loopAdapter.destroyItem(container, position, object);
            LoopViewPager pager = getPager();
            if (pager != null) {
                // Keeps pageViews in step with the pages ViewPager currently holds, keyed by
                // virtual position.
                pager.pageViews.remove(position);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                positionState = POSITION_UNCHANGED;
                super.finishUpdate(container);
            } catch (Exception ex) {
            }
        }

        @Override
        public int getCount() {
            return loopAdapter != null ? loopAdapter.getCount() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return positionState;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Object object = loopAdapter.instantiateItem(container, position);
            LoopViewPager pager = getPager();
            if (pager != null) {
                pager.pageViews.put(position, (View) object);
            }
            return object;
        }

        public boolean isViewFromObject(View view, Object object) {
            return loopAdapter.isViewFromObject(view, object);
        }

        @Override
        public void notifyDataSetChanged() {
            try {
                positionState = POSITION_NONE;
                super.notifyDataSetChanged();
                LoopViewPager pager = getPager();
                if (pager != null) {
                    // After the rebuild the pager goes back to the last selected real index
                    // relative to its current position; if that leaves it at position 0 or below,
                    // it is reset to 4 times realCount.
                    pager.setCurrentItemFixed(pager.fixedPosition);
                    if (pager.getCurrentItem() <= 0) {
                        pager.setCurrentItem(loopAdapter.getRealCount() << 2, false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Timer task that holds only a weak reference to its pager.
     */
    static class LoopTask extends UiTimerTask {
        WeakReference<LoopViewPager> pagerRef;

        LoopTask(LoopViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void onTick() {
            // A collected pager cancels the task so the timer stops; otherwise the step is posted
            // to the pager's message queue and runs on the UI thread.
            final LoopViewPager pager = pagerRef.get();
            if (pager == null) {
                cancelTask();
            } else {
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pager.scrollToNextPage(true);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Lets LoopAdapter tell its LoopPagerAdapter wrapper that the data changed.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    // 可以设置Scroll时间的Scroller
    public class FixedSpeedScroller extends Scroller {
        /**
         * Used until setDuration is called; setTransAnimationDuration sets it to 250 at
         * construction.
         */
        private int duration = 1500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Both overloads ignore the caller's duration, so every scroll started through this
            // Scroller takes the fixed duration.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
