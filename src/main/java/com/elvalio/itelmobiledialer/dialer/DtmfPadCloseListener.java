/*
 * Shows the closed-pad drawable on the call screen's handle image when the DTMF pad reports it has
 * closed.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.OnPadClosedListener;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class DtmfPadCloseListener
implements OnPadClosedListener {
	final CallFrameGUIActivity activity;
	DtmfPadCloseListener(CallFrameGUIActivity act) {
		activity=act;
	}

	@Override
	public final void onPadClosed() {
		activity.handleImage.setImageResource(R.drawable.ic_callframe_dtmfpad_close);
	}

}
