/*
 * Bridges the platform drawer's open and close callbacks to the app's pad listeners. The drawer
 * registers itself as its own platform listener, and each callback forwards to whichever pad
 * listener was last set, doing nothing while none is.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The call screen's dial pad drawer: the platform's sliding drawer, whose handle opens and closes
 * it, telling the pad listeners when it has.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer
implements SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener {
	private OnPadOpenedListener openListener;
	private OnPadClosedListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These two registrations must stay, because the pad setters below only store fields and
		// never reach the platform.
		super.setOnDrawerOpenListener(this);
		super.setOnDrawerCloseListener(this);
	}

	public void setOnDrawerOpenListener(OnPadOpenedListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnPadClosedListener listener) {
		closeListener = listener;
	}

	@Override
	public void onDrawerOpened() {
		if(openListener != null) {
			openListener.onPadOpened();
		}
	}

	@Override
	public void onDrawerClosed() {
		if(closeListener != null) {
			closeListener.onPadClosed();
		}
	}
}
