/*
 * Set on MultiDirectionSlidingDrawer, which calls onPadClosed from its platform close callback.
 */
package com.elvalio.itelmobiledialer.customview;

/**
 * Told when the dial pad drawer has closed.
 */
public interface OnPadClosedListener {
	void onPadClosed();
}
