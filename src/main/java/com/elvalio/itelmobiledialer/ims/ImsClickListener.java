/*
 * Sends the options' number with the startims request through sendDialerRequest, which also hides
 * the options.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class ImsClickListener implements View.OnClickListener {
	final ShowOptionsClickListener options;

	ImsClickListener(ShowOptionsClickListener options) {
		this.options = options;
	}

	public final void onClick(View v) {
		options.activity.sendDialerRequest("startims", options.number);
	}
}
