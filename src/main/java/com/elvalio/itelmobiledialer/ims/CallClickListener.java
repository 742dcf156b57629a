/*
 * Asks for a call to the options' number through sendDialerRequest, which hides the options and
 * keeps only the digits.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
	final ShowOptionsClickListener options;

	CallClickListener(ShowOptionsClickListener options) {
		this.options = options;
	}

	public final void onClick(View v) {
		options.activity.sendDialerRequest("startcall", options.number);
	}
}
