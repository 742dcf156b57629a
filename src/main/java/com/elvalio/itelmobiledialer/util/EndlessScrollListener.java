/*
 * Hooked on a list as its scroll listener, it forces a rebind once scrolling stops at the end.
 * Scroll movement itself is ignored.
 */
package com.elvalio.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * When the list comes to rest on its last row, the adapter binds its rows again, so that binding
 * the last row asks for the next page.
 */
public final class EndlessScrollListener implements AbsListView.OnScrollListener {
	private final BaseAdapter adapter;

	public EndlessScrollListener(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with 20 rows the rebind happens only when row 19 is the last visible one
		// and the list is idle.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
