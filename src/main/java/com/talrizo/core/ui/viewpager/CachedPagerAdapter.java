/*
 * Base PagerAdapter that makes ViewPager rebuild every page on notifyDataSetChanged by reporting
 * POSITION_NONE for all items until the following finishUpdate restores POSITION_UNCHANGED.
 */
package com.talrizo.core.ui.viewpager;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class CachedPagerAdapter extends PagerAdapter {
    protected int positionState = POSITION_UNCHANGED;

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            positionState = POSITION_UNCHANGED;
            super.finishUpdate(container);
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return positionState;
    }

    public void notifyDataSetChanged() {
        try {
            // Must be set before the base call, which makes ViewPager ask getItemPosition about
            // each page it holds.
            this.positionState = POSITION_NONE;
            super.notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }
}
