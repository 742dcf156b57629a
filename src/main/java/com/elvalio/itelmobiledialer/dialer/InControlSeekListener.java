/*
 * Keeps the labels beside a level bar in step with its position: it resets that bar's labels, then
 * marks one. The class is left non-final so the outgoing bar can reuse it.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

class InControlSeekListener
implements SeekBar.OnSeekBarChangeListener {
	final CallFrameGUIActivity activity;
	
	InControlSeekListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress 0 to 4 marks the labels for levels 1 to 5 of the bar that moved.
		CallFrameGUIActivity.resetControlLabel(activity, bar);
		CallFrameGUIActivity.highlightControlLabel(activity, bar, progress + 1);
	}

	public final void onStartTrackingTouch(SeekBar bar) {}

	public final void onStopTrackingTouch(SeekBar bar) {}
}
