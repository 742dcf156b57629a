/*
 * When the headset profile proxy connects, reads how many headsets are connected and closes the
 * proxy. It then either starts Bluetooth audio for the call or unchecks the Bluetooth button.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.widget.Toast;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class BluetoothProfileListenerResume
implements BluetoothProfile.ServiceListener {
	final CallFrameGUIActivity activity;
	
	BluetoothProfileListenerResume(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onServiceConnected(int profile, BluetoothProfile proxy) {
		if(profile==BluetoothProfile.HEADSET) {
			activity.headset=(BluetoothHeadset)proxy;
			activity.counter=activity.headset.getConnectedDevices().size();
			activity.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, activity.headset);
			// Back from the settings screen: only a single connected headset is used.
			if(activity.counter==1) {
				Toast.makeText(activity,
					activity.getString(R.string.bluetooth_on),
					Toast.LENGTH_SHORT).show();
				activity.sendCallAction("from_call", "start_bluetooth");
			} else {
				// With zero or several headsets, unchecking fires the button's check listener if
				// it was checked, so toggleBluetooth(false) also runs.
				activity.bluetoothButton.setChecked(false);
			}
		}
	}

	public final void onServiceDisconnected(int profile) {
		if(profile==BluetoothProfile.HEADSET) {
			// Only headset disconnects clear the field, and other profiles are ignored.
			activity.headset=null;
		}
	}
}
