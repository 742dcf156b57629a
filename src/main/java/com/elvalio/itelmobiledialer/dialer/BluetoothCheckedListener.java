/*
 * Passes every check change of its button straight to the call screen's toggleBluetooth, together
 * with the new checked state.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class BluetoothCheckedListener
implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;
	
	BluetoothCheckedListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.toggleBluetooth(isChecked);
	}
}
