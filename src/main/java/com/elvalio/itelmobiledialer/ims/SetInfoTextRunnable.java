/*
 * When run, writes the stored text into the activity's info TextView; because it touches a view,
 * it must run on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class SetInfoTextRunnable implements Runnable {
	final SendMessageActivity activity;
	private final CharSequence text;
	
	SetInfoTextRunnable(SendMessageActivity activity, CharSequence text) {
		this.activity = activity;
		this.text = text;
	}

	public final void run() {
		((TextView) this.activity.findViewById(R.id.info)).setText(this.text);
	}
}
