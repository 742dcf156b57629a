/*
 * Sends the options' number with the startsms request through sendDialerRequest, which also hides
 * the options.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
	final ShowOptionsClickListener options;

	SmsClickListener(ShowOptionsClickListener options) {
		this.options = options;
	}

	public final void onClick(View v) {
		options.activity.sendDialerRequest("startsms", options.number);
	}
}
