/*
 * Hosts the dial pad tab's views and one local receiver for two actions. DialerGUIReceiver posts
 * rate updates onto the handler and calls back sendDialerRequest, which rebroadcasts requests on
 * the action the dialer engine listens to.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * The dial pad tab: shows the current call's rate and duration, and starts the calls that the
 * dial pad broadcast asks for.
 */
public class ITelMobileDialerGUI extends Activity {
	TextView rateText, durationText;
	Handler handler;
	private BroadcastReceiver receiver = new DialerGUIReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_gui);
		rateText = (TextView) findViewById(R.id.rate_text);
		durationText = (TextView) findViewById(R.id.duration_text);
		// Created before registering, because the receiver posts to it as soon as a broadcast
		// arrives.
		handler = new Handler();
		
		IntentFilter filter = new IntentFilter("com.elvalio.dialer.broadcastfromdialer");
		filter.addAction("com.elvalio.dialer.dialpad_intent_filter");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	final void sendDialerRequest(String type, String data) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// The request type becomes the extra's key, so ("startcall", "123") sends an extra named
		// startcall holding 123, with the number unchanged.
		intent.putExtra(type, data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
