/*
 * Handles both actions the dial pad tab registers for, without checking which one arrived. A
 * display_rate extra updates the rate text through the handler, a startcall extra is forwarded,
 * and a single intent may do both.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialerGUIReceiver
extends BroadcastReceiver {
	final ITelMobileDialerGUI gui;
	
	DialerGUIReceiver(ITelMobileDialerGUI act) {
		gui=act;
	}

	public final void onReceive(Context context, Intent intent) {
		String rate=intent.getStringExtra("display_rate");
		if(rate != null) {
			gui.handler.post(new RateInfoUpdater(gui, rate, intent.getStringExtra("display_duration")));
		}
		// The dial pad's number goes on to the engine.
		String number=intent.getStringExtra("startcall");
		if(number != null) {
			gui.sendDialerRequest("startcall", number);
		}
	}
}
