/*
 * Shows the rate layout and keeps it current from the dialer's local broadcasts. RateReceiver
 * turns these broadcasts into posts on this screen's handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * The rate tab: the engine's info line and registration state.
 */
public class RateActivity extends Activity {
	Handler handler;
	private BroadcastReceiver receiver = new RateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		// Set up before the receiver is registered, since every update it receives is posted here.
		handler = new Handler();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
