/*
 * Runnable that writes the text given at construction into the RateActivity view with id info; it
 * must run on the UI thread.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.TextView;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class InfoTextUpdater 
implements Runnable {
	final RateActivity activity;
	private final CharSequence text;
	
	InfoTextUpdater(RateActivity act, CharSequence text) {
		this.activity=act;
		this.text=text;
	}

	public final void run() {
		((TextView)activity.findViewById(R.id.info)).setText(text);
	}
}
