/*
 * Posts a SetInfoTextRunnable for a display_status string and a SetRegistrationIconRunnable for a
 * registration_status flag, which maps to the platform online or offline presence icon. When one
 * intent carries both, both are posted in that order, and the work runs on the activity's handler.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the dialer engine's status text and registration state on the messages tab.
 */
final class SendMessageReceiver extends BroadcastReceiver {
	final SendMessageActivity activity;

	SendMessageReceiver(SendMessageActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String status = intent.getStringExtra("display_status");
		if(status != null) {
			activity.handler.post(new SetInfoTextRunnable(activity, status));
		}
		if(intent.hasExtra("registration_status")) {
			activity.handler.post(new SetRegistrationIconRunnable(activity, intent.getBooleanExtra("registration_status", false)
					? android.R.drawable.presence_online : android.R.drawable.presence_offline));
		}
	}
}
