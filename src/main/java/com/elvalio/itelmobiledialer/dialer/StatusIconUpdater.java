/*
 * Runnable that sets the background of the RateActivity view registration_status to the drawable
 * resource given at construction.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class StatusIconUpdater 
implements Runnable {
	final RateActivity activity;
	private final int resId;
	
	StatusIconUpdater(RateActivity act, int resid) {
		this.activity=act;
		this.resId=resid;
	}

	public final void run() {
		activity.findViewById(R.id.registration_status).setBackgroundResource(resId);
	}
}
