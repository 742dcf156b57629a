/*
 * Countdown that repeatedly requests PIN verification during signup and reports failure if it
 * never succeeds.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class PinVerificationTimer
extends CountDownTimer {
	final PinRequestTask task;
	
	PinVerificationTimer(PinRequestTask t) {
		// Runs for 8000 ms with a 2000 ms interval, so onTick sends a pinverification request
		// about every two seconds, roughly four times, before onFinish checks the result.
		super(8000,2000);
		task=t;
	}

	public final void onFinish() {
		if(!task.activity.pinVerified) {
			Toast.makeText(task.activity, R.string.invalid_password, Toast.LENGTH_LONG)
			.show();
			task.activity.onPinVerificationFailed();
			task.activity.endPinVerification();
			task.activity.pinVerified=false;
		}
	}

	public final void onTick(long millisUntilFinished) {
		task.activity.sendSignupRequest("requesttype",
				"pinverification");
	}
}
