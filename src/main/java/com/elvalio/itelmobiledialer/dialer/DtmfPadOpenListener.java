/*
 * Shows the open-pad drawable on the call screen's handle image when the DTMF pad reports it has
 * opened.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnPadOpenedListener;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class DtmfPadOpenListener
implements OnPadOpenedListener {
	final CallFrameGUIActivity activity;
	DtmfPadOpenListener(CallFrameGUIActivity act) {
		activity=act;
	}

	@Override
	public final void onPadOpened() {
		activity.handleImage.setImageResource(R.drawable.ic_callframe_dtmfpad_open);

	}
}
