/*
 * Forwards each check change of the sound button to CallFrameGUIActivity.onSoundChanged, along
 * with the screen it holds.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class SoundCheckedListener
implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;
	
	SoundCheckedListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.onSoundChanged(activity, isChecked);
	}
}
