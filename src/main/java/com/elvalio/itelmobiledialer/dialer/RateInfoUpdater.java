/*
 * Runnable that fills the main GUI's rate and duration labels, each as its localized prefix string
 * with the value appended directly and no separator added.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class RateInfoUpdater 
implements Runnable {
	final ITelMobileDialerGUI gui;
	private final String rate;
	private final String duration;
	
	RateInfoUpdater(ITelMobileDialerGUI act, String rate, String duration) {
		this.gui=act;
		this.rate=rate;
		this.duration=duration;
	}
	
	public final void run() {
		gui.rateText.setText(gui.getString(R.string.rate)+rate);
		gui.durationText.setText(gui.getString(R.string.duration)+duration);
	}
}
