/*
 * Handles the Bluetooth headset profile proxy for the call screen and decides from the number of
 * connected headsets whether to route call audio to Bluetooth. Exactly one connected headset shows
 * a toast and sends the start_bluetooth call action. Zero or several call onHeadsetUnavailable and
 * open the system Bluetooth settings so the user can pick a device.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.util.List;

final class BluetoothHeadsetListener
implements BluetoothProfile.ServiceListener {
	final CallFrameGUIActivity activity;
	
	BluetoothHeadsetListener(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onServiceConnected(int profile, BluetoothProfile proxy) {
		if(profile==BluetoothProfile.HEADSET) {
			activity.headset=(BluetoothHeadset)proxy;
			Log.d("HeadsetDebug", "Enters in is checked");
			// The device list is read before the proxy is closed, because the closed proxy can no
			// longer be queried; the activity field still holds that proxy afterwards.
			List<BluetoothDevice> btd=activity.headset.getConnectedDevices();
			activity.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, activity.headset);
			Log.d("HeadsetDebug", "Connected headset count : "+btd.size());
			activity.counter=btd.size();
			Log.d("HeadsetDebug", "Connected headset count var: "+activity.counter);
			if(activity.counter==1) {
				Toast.makeText(activity,
					activity.getString(R.string.bluetooth_on),
					Toast.LENGTH_SHORT).show();
				activity.sendCallAction("from_call", "start_bluetooth");
			} else if(activity.counter>1) {
				activity.onHeadsetUnavailable();
				Intent intent=new Intent();
				intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
				activity.startActivity(intent);
			} else {
				activity.onHeadsetUnavailable();
				Intent intent=new Intent();
				intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
				activity.startActivity(intent);
			}
		}		
	}

	public final void onServiceDisconnected(int profile) {
		if(profile==BluetoothProfile.HEADSET) {
			// A disconnected profile service leaves no usable proxy, so the shared field is
			// cleared.
			activity.headset=null;
		}		
	}
}
