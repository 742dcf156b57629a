/*
 * Each run starts a new PinVerificationTimer and hands it this task, which holds the sign-up
 * screen.
 */
package com.elvalio.itelmobiledialer.dialer;

final class PinRequestTask
implements Runnable {
	final SignupActivity activity;
	
	PinRequestTask(SignupActivity act) {
		activity=act;
	}

	public final void run() {
		// Asks the engine to verify the PIN every 2 s, for 8 s.
		new PinVerificationTimer(this).start();
	}
}
