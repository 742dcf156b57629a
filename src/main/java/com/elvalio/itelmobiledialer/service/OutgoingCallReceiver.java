/*
 * Runs for each outgoing call broadcast. It either cancels the call and opens the app's dialogue
 * with the dialled number, or lets the call through and turns interception back on.
 */
package com.elvalio.itelmobiledialer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.dialogues.OutgoingCallDialogue;

/**
 * Offers each outgoing GSM call to the app. A call that the user chose to place by GSM passes
 * once, and the next one is offered again.
 */
public final class OutgoingCallReceiver
extends BroadcastReceiver {
	public final void onReceive(Context context, Intent intent) {
		if(DialerService.interceptGsmCalls) {
			// Cancels the GSM call; the dialogue asks how to place it.
			setResultData(null);
			Intent dialogue = new Intent(context, OutgoingCallDialogue.class);
			// A receiver's context is not an activity, so starting one from it needs a new task.
			dialogue.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogue.putExtra("phonenumber", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			context.startActivity(dialogue);
		} else {
			DialerService.interceptGsmCalls = true;
		}
	}
}
