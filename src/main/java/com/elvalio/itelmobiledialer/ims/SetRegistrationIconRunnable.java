/*
 * When run, sets the activity's registration status view background to the drawable resource given
 * at construction; it must run on the UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class SetRegistrationIconRunnable implements Runnable {
	final SendMessageActivity activity;
	private final int drawableRes;
	
	SetRegistrationIconRunnable(SendMessageActivity activity, int drawableResource) {
		this.activity = activity;
		this.drawableRes = drawableResource;
	}
	
	public final void run() {
		this.activity.findViewById(R.id.registration_status).setBackgroundResource(this.drawableRes);
	}		
}
