/*
 * Receives call-state broadcasts for the call screen and reflects them in its views. The extras
 * are checked in a fixed priority: display_duration first, else display_status, else call_finish
 * and stop_dialogue.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.media.AudioQuality;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class CallFrameReceiver
extends BroadcastReceiver {
	final CallFrameGUIActivity activity;
	
	CallFrameReceiver(CallFrameGUIActivity act) {
		activity=act;
	}

	public final void onReceive(Context context, Intent intent) {
		String duration=intent.getStringExtra("display_duration");
		if(duration != null) {
			// The timer text is only replaced when it differs, so onDurationChanged fires once per
			// new value and not for repeated identical updates.
			if(!duration.equals(activity.timerText.getText().toString())) {
				activity.timerText.setText(duration);
				activity.onDurationChanged();
			}
		} else {
			String status=intent.getStringExtra("display_status");
			if(status != null) {
				activity.statusText.setText(status);
				// Status strings are matched case-insensitively against localized resources, so
				// the broadcast must carry the same text as the app's string resources.
				if(status.equalsIgnoreCase(activity.getString(R.string.connected))) {
					activity.showCallingLayout();
				} else if(status.equalsIgnoreCase(activity.getString(R.string.call_end))) {
					activity.hideQualityBar();
				}
				
				if(status.equalsIgnoreCase(activity.getString(R.string.connected))) {
					AudioQuality.onCallConnected();
					activity.qualityBar.setVisibility(View.VISIBLE);
				}
			} else {
				if(intent.getStringExtra("call_finish") != null) {
					activity.hideQualityBar();
				}
				
				if(intent.getStringExtra("stop_dialogue") != null) {
					activity.hideQualityBar();
				}
			}
		}
	}
}
