/*
 * Turns a registration_status extra into the platform online or offline presence icon and hands it
 * to AboutStatusIconUpdater on the about screen's handler. Broadcasts without that extra are
 * ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AboutReceiver
extends BroadcastReceiver {
	final AboutActivity activity;
	
	AboutReceiver(AboutActivity act) {
		activity=act;
	}

	public final void onReceive(Context context, Intent intent) {
		if(intent.hasExtra("registration_status")) {
			activity.handler.post(new AboutStatusIconUpdater(activity, intent.getBooleanExtra("registration_status", false)
					? android.R.drawable.presence_online : android.R.drawable.presence_offline));
		}
	}
}
