/*
 * Forwards each check change of the speaker button to CallFrameGUIActivity.onSpeakerChanged, along
 * with the screen it holds.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class SpeakerCheckedListener
implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;
	
	SpeakerCheckedListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.onSpeakerChanged(activity, isChecked);
	}
}
