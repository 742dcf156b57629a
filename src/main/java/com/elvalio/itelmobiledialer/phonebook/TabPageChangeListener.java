/*
 * Adapts the pager's page-change callbacks to OnTabSelectedListener by forwarding only the
 * selected position. Scroll and state callbacks keep the base class's empty bodies.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener
extends ViewPager.SimpleOnPageChangeListener {
	final OnTabSelectedListener listener;
	
	TabPageChangeListener(OnTabSelectedListener l) {
		listener=l;
	}

	@Override
	public final void onPageSelected(int position) {
		listener.onPageSelected(position);
	}
}
