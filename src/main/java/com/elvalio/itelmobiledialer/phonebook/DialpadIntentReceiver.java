/*
 * Finishes the contact details activity when a dial pad broadcast carries a startcall extra.
 * Broadcasts without it are ignored.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialpadIntentReceiver
extends BroadcastReceiver {
	final ShowDetailsActivity activity;
	
	DialpadIntentReceiver(ShowDetailsActivity act) {
		activity=act;
	}

	public final void onReceive(Context context, Intent intent) {
		// A call started from the dial pad leaves the details screen.
		if(intent.getStringExtra("startcall") != null) {
			activity.finish();
		}
	}
}
