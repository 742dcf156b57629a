/*
 * Prompt asking whether to place an intercepted outgoing call through this app. Yes brings
 * RootActivity to the front and sends the digits-only number to the dialpad as a startcall local
 * broadcast. No or Back clears DialerService.interceptGsmCalls and re-issues the call as a system
 * ACTION_CALL on a tel: URI. Either way the prompt finishes.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.util.ForegroundTracker;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OutgoingCallDialogue extends Activity {
private String phoneNumber;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_LEFT_ICON);

    setContentView(R.layout.dialogue_outgoing);
    setTitle(R.string.app_name);
    TextView msg=(TextView)findViewById(R.id.msg);
    
    phoneNumber=getIntent().getStringExtra
    		("phonenumber");
    msg.setText("Do you want to make this call using "
    		+getString(R.string.app_name));

    getWindow().setFeatureDrawableResource(
            Window.FEATURE_LEFT_ICON, R.drawable.icon);
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
    // handle keys
	boolean result=false;

    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
    	onNo(null);
    	result=true;
        break;
    }
    return result;
}

public void onNo(View view) {
	// The static flag is cleared before the call intent starts, so any check of it made while that
	// call is placed sees false.
	DialerService.interceptGsmCalls=false;
	
	Intent gsmIntent=new Intent(
			Intent.ACTION_CALL);
	gsmIntent.setData(Uri.parse("tel:"+
			encodeNumber(phoneNumber)));
	startActivity(gsmIntent);
	
	finish();
}

@Override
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
}

public void onYes(View view) {
	Intent i=new Intent(this,
			RootActivity.class);
	// SINGLE_TOP reuses an existing RootActivity at the top of the stack instead of stacking a new
	// one.
	i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
			Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivity(i);
    
	Intent dialerintent = new
			Intent("com.elvalio.dialer.dialpad_intent_filter");
	// Every non-digit is stripped, so "+1 (555) 123" becomes "1555123" and the leading plus is
	// lost.
	dialerintent.putExtra("startcall", phoneNumber.replaceAll("\\D", ""));
	LocalBroadcastManager.getInstance(this).sendBroadcast(dialerintent);
		
	finish();
}
    	
/**
 * URL-encodes the number for the tel: URI, e.g. "+1 555" becomes "%2B1+555". UTF-8 support is
 * required by Java, so the catch, which leaves null, is not reached in practice.
 */
private static String encodeNumber(CharSequence number) {
	String result = null;
	try {
		result=URLEncoder.encode(
				number.toString(), "UTF-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	
	return result;
}
}
