/*
 * Full-screen incoming-call prompt that shows the caller's contact name or, if no contact matches,
 * the raw number. It can wake the device and appear over the lock screen. Accepting opens
 * CallFrameGUIActivity and sends acceptcall. Rejecting, pressing Back or leaving the screen
 * without accepting sends rejectcall. Both go out as local broadcasts on the dialer GUI action
 * carrying the phone number, and the activity then finishes. The receiver registered in onCreate
 * must be unregistered in onDestroy, so each registration is paired with one removal.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.ForegroundTracker;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

public class IncomingCallDialogue extends Activity {
private String phoneNumber;	
private BroadcastReceiver receiver=new IncomingCallDialogueReceiver(this);
private boolean accepted=false;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_LEFT_ICON);

    setContentView(R.layout.dialogue_incoming);
    setTitle(R.string.app_name);
    TextView msg=(TextView)findViewById(R.id.msg);
    
    phoneNumber=getIntent().getStringExtra
			("phonenumber");
    String contact_name=ContactLookup.getContactName(this, phoneNumber);
    if(contact_name == null) {
    	contact_name=phoneNumber;
    }
    
    msg.setText(getString(R.string.incoming_call_from)+" "+contact_name);

    getWindow().setFeatureDrawableResource(
            Window.FEATURE_LEFT_ICON, R.drawable.icon);
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new
			IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
    // These flags show the window over the lock screen, turn the screen on, dismiss a non-secure
    // keyguard and keep the screen lit while the prompt is visible.
    getWindow().addFlags(WindowManager.LayoutParams.
    		FLAG_SHOW_WHEN_LOCKED);
    getWindow().addFlags(WindowManager.LayoutParams.
    		FLAG_TURN_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.
    		FLAG_DISMISS_KEYGUARD);
   getWindow().addFlags(WindowManager.LayoutParams.
  		 FLAG_KEEP_SCREEN_ON);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	KeyguardManager km = (KeyguardManager) getSystemService
			(KEYGUARD_SERVICE);
    km.newKeyguardLock("MyApp").reenableKeyguard();
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
    // handle keys
	boolean result=false;

    // Back rejects the call and is consumed. Every other key returns false without calling super,
    // so they are reported as unhandled.
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
    	onNo(null);
    	result=true;
        break;
    }
    return result;
}

public void onNo(View view) {
	sendDialerBroadcast("rejectcall", phoneNumber);
	finish();
}

protected void onPause() {
	super.onPause();
}

@Override
protected void onResume() {
	super.onResume();
	ForegroundTracker.activityResumed();
}

@Override
protected void onUserLeaveHint() {
	super.onUserLeaveHint();
	ForegroundTracker.activityLeft();
	// Starting CallFrameGUIActivity from onYes also makes the screen leave. accepted is already
	// true by the time this runs, so an accepted call is not rejected here; pressing Home before
	// answering still rejects.
	if(!accepted) {
		onNo(null);
	}
}

public void onYes(View view) {
	// The call screen is started before acceptcall is sent, and fromDialogue marks that it came
	// from this prompt.
	Intent gui = new Intent(this,
    		CallFrameGUIActivity.class);
    gui.putExtra("from_dialer", "incoming");
    gui.putExtra("number", phoneNumber);
    gui.putExtra("fromDialogue", true);
    startActivity(gui);          
	sendDialerBroadcast("acceptcall", phoneNumber);
	accepted=true;
	finish();
}    

private void sendDialerBroadcast(String commandname, String commandvalue) {
	Intent i = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
	i.putExtra(commandname, commandvalue);
	LocalBroadcastManager.
			getInstance(this).sendBroadcast(i);
}
}
