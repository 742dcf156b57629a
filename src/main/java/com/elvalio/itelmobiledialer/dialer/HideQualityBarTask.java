/*
 * A Runnable that, when run, finishes the call screen it was built with.
 */
package com.elvalio.itelmobiledialer.dialer;

final class HideQualityBarTask
implements Runnable {
	final CallFrameGUIActivity activity;
	
	HideQualityBarTask(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void run() {
		// The call is over: the call screen closes.
		activity.finish();
	}
}
