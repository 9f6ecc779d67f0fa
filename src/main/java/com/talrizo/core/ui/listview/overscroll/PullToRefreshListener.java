/*
 * Callbacks for a fixed header height, overscroll updates with the header view, and refresh.
 */
package com.talrizo.core.ui.listview.overscroll;

public interface PullToRefreshListener {

	public int getFixedHeight();

	public void onOverscroll(RefreshHeaderView headerView, int scrollY, boolean touchScreen, boolean touchUp);

	public void onRefresh();
}
