/*
 * Forwards each check change of the mute button to CallFrameGUIActivity.onMuteChanged, along with
 * the screen it holds.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class MuteCheckedListener
implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;
	
	MuteCheckedListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.onMuteChanged(activity, isChecked);
	}
}
