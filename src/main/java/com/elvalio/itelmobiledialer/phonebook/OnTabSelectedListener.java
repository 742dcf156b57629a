/*
 * Implemented by whatever must react when the phone book pager changes page.
 */
package com.elvalio.itelmobiledialer.phonebook;

/**
 * Told which page of the phone book pager is now selected.
 */
public interface OnTabSelectedListener {
	void onPageSelected(int position);
}
