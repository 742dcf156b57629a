/*
 * Reads two independent extras from a dialer broadcast. display_status goes to InfoTextUpdater,
 * and registration_status picks the online or offline presence icon for StatusIconUpdater. One
 * intent can post both, status first, and unknown extras are ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RateReceiver
extends BroadcastReceiver {
	final RateActivity activity;
	
	RateReceiver(RateActivity act) {
		activity=act;
	}

	public final void onReceive(Context context, Intent intent) {
		String status=intent.getStringExtra("display_status");
		if(status != null) {
			activity.handler.post(new InfoTextUpdater(activity, status));
		}
		if(intent.hasExtra("registration_status")) {
			activity.handler.post(new StatusIconUpdater(activity, intent.getBooleanExtra("registration_status", false)
					? android.R.drawable.presence_online : android.R.drawable.presence_offline));
		}
	}
}
