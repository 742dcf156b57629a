/*
 * Drives SMS sign-up through screen states that SmsSignupReceiver changes. onSignup stores the
 * typed number and asks the engine to sign up, and onSmsAcknowledged locks the form while waiting.
 * stopSmsWait and endPinVerification hide the wait views, a failure frees the button, and
 * completeSignup stores the password and starts registration. All requests go out on the same
 * local action the dialer screens use.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * Sign-up by SMS PIN: the number is sent to the engine, which answers by SMS with a PIN; the PIN
 * is verified and becomes the account's password.
 */
public class SignupActivity extends Activity {
	SharedPreferences preferences;
	boolean pinVerified = false;
	private EditText numberText;
	private View signupButton, waitProgress, waitText;
	/**
	 * One receiver serves both the system SMS broadcast and the engine's local broadcasts, so
	 * onDestroy must undo both registrations.
	 */
	private BroadcastReceiver receiver = new SmsSignupReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		numberText = (EditText) findViewById(R.id.signup_number);
		signupButton = findViewById(R.id.signup_button);
		waitProgress = findViewById(R.id.signup_progress);
		waitText = findViewById(R.id.signup_wait);
		
		// The PIN comes by SMS from the system; the engine's answers come by local broadcast.
		registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.itelmobiledialer.signupintent"));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	public void onSignup(View view) {
		// commit writes synchronously, so the username is stored before the signup request leaves.
		preferences.edit().putString("username", numberText.getText().toString()).commit();
		sendSignupRequest("requesttype", "signup");
	}
	
	final void sendSignupRequest(String key, String value) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(key, value);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	// The engine has sent the PIN SMS: wait for it
	final void onSmsAcknowledged() {
		// Disabling the button keeps a second request from starting while a PIN is awaited.
		signupButton.setEnabled(false);
		waitProgress.setVisibility(View.VISIBLE);
		waitText.setVisibility(View.VISIBLE);
	}
	
	final void stopSmsWait() {
		waitText.setVisibility(View.GONE);
	}
	
	final void endPinVerification() {
		waitProgress.setVisibility(View.GONE);
	}
	
	final void onPinVerificationFailed() {
		signupButton.setEnabled(true);
	}
	
	// The verified PIN becomes the password, with which the engine registers
	final void completeSignup() {
		// Copies the PIN kept under TEMP_PIN into password, the key RootActivity checks at start.
		preferences.edit().putString("password", preferences.getString("TEMP_PIN", "")).commit();
		// The value is empty, because only the extra's key carries the request.
		sendSignupRequest("start_registration", "");
	}
}
