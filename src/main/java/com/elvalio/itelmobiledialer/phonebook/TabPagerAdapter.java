/*
 * Serves the pager its pages from a list of fragments given at construction. The pager asks that
 * list for both each position's fragment and the count.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The phone book's pages, in the order given, held by the owner's child fragment manager.
 */
final class TabPagerAdapter
extends FragmentPagerAdapter {
	private final ArrayList pages;
	
	TabPagerAdapter(Fragment owner, ArrayList pages) {
		super(owner.getChildFragmentManager());
		this.pages=pages;
	}

	/**
	 * Called by FragmentPagerAdapter only when no fragment exists yet for the position, so each
	 * list entry is added once.
	 */
	@Override
	public final Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	@Override
	public final int getCount() {
		return pages.size();
	}
}
