/*
 * Hosts the status and history fragments, a hidden options panel, and a local receiver whose
 * status and registration updates are posted on the handler. Option listeners call
 * sendDialerRequest, which hides the panel and broadcasts the request with the number reduced to
 * digits.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * The messages tab: presence and note above the message history, the engine's info line and
 * registration icon, and the options for a number picked in the history.
 */
public class SendMessageActivity extends FragmentActivity {
	View optionsContainer;
	Handler handler;
	private BroadcastReceiver receiver = new SendMessageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		// Created before the receiver is registered, since SendMessageReceiver posts everything to
		// it.
		handler = new Handler();
		optionsContainer = findViewById(R.id.options_container);
		// The options stay hidden until a number is picked.
		optionsContainer.setVisibility(View.GONE);
		// After recreation the fragment manager restores both fragments.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.status_container, StatusFragment.newInstance())
					.add(R.id.history_container, HistoryFragment.newInstance())
					.commit();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	final Animation getOptionsAnimation() {
		// A new Animation is loaded on each call, so callers never share one.
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	/**
	 * Closes the options and asks the dialer engine to start the request (startcall, startsms or
	 * startims) with the number's digits.
	 */
	final void sendDialerRequest(String request, String number) {
		optionsContainer.setVisibility(View.GONE);
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// Every non-digit is dropped, so "+1 (23) 45-6" is sent as 123456, and a null number
		// throws here.
		intent.putExtra(request, number.replaceAll("\\D", ""));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
