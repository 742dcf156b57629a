/*
 * Set on MultiDirectionSlidingDrawer, which calls onPadOpened from its platform open callback.
 */
package com.elvalio.itelmobiledialer.customview;

/**
 * Told when the dial pad drawer has opened.
 */
public interface OnPadOpenedListener {
	void onPadOpened();
}
