/*
 * Drives the SMS part of signup. An incoming SMS whose sender matches the signup_sms_token string
 * has its body stored as TEMP_PIN, and a PinRequestTask is queued while the SMS wait stops. A
 * signup broadcast carrying requesttype success ends PIN verification, marks the PIN verified,
 * completes signup and closes the activity; sms_ack is passed on to the activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class SmsSignupReceiver
extends BroadcastReceiver {
	final SignupActivity activity;
	
	SmsSignupReceiver(SignupActivity act) {
    	activity=act;
	}

    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
        	Bundle bundle = intent.getExtras();
        	if(bundle != null) {
        		Object[] pdusObj = (Object[])bundle.get("pdus");
        		// Only the first PDU is parsed, so the body is that segment's text alone.
        		SmsMessage sms = SmsMessage.createFromPdu((byte[])pdusObj[0]);
        		String msg = sms.getMessageBody();
        		String msgFrom = sms.getOriginatingAddress();
        		if(msgFrom.equalsIgnoreCase(
        				activity.getString(R.string.signup_sms_token))) {
        			Toast.makeText(activity,msgFrom+":"+msg, 2000).show();
        			// commit writes the PIN synchronously, so it is already stored when the queued
        			// PinRequestTask runs.
        			activity.preferences.edit().putString("TEMP_PIN", msg).commit();
        			(new Handler()).post(new PinRequestTask(activity));
        			activity.stopSmsWait();
        		}        
        	}
        } else if(intent.getAction() == "com.elvalio.itelmobiledialer.signupintent") {
        	Bundle extras=intent.getExtras();
        	if(extras != null) {
        		String request_type=extras.getString("requesttype");
        		if(request_type.equalsIgnoreCase("success")) {
        			activity.stopSmsWait();
        			activity.endPinVerification();
        			Toast.makeText(activity,R.string.signup_success, Toast.LENGTH_LONG).show();
        			activity.pinVerified=true;
        			activity.completeSignup();
        			activity.finish();
        		} else if(request_type.equalsIgnoreCase("sms_ack")) {
        			activity.onSmsAcknowledged();
        		}
        	}
        }
    }
}
