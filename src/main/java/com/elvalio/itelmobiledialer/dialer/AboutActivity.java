/*
 * Shows the about layout and keeps its registration icon current from the dialer's local
 * broadcasts. AboutReceiver turns these broadcasts into posts on this screen's handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elvalio.itelmobiledialer.dialogues.PasswordChangeDialogue;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * The about tab: the registration state and the way to change the password.
 */
public class AboutActivity extends Activity {
	Handler handler;
	private BroadcastReceiver receiver = new AboutReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// The handler must exist before the receiver is registered, since the receiver posts to
		// it.
		handler = new Handler();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so broadcasts stop reaching a destroyed screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	public void onChangePassword(View view) {
		// Opens PasswordChangeDialogue as its own activity above this tab.
		startActivity(new Intent(this, PasswordChangeDialogue.class));
	}
}
