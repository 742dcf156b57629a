/*
 * On each click, opens the options panel of SendMessageActivity and wires its buttons again. The
 * call, SMS, add-contact and IMS buttons each get a new listener that holds this object, through
 * which they reach the activity and the number. The visibility of each button is then set and the
 * panel animates in.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.widget.ImageButton;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

final class ShowOptionsClickListener implements android.view.View.OnClickListener {
	final SendMessageActivity activity;
	final String number;
	
	ShowOptionsClickListener(SendMessageActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}
	
	public final void onClick(View v) {
		this.activity.optionsContainer.setVisibility(View.VISIBLE);
		View optionsLayout = this.activity.findViewById(R.id.options_buttons);
		
		ImageButton callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
        callButton.setOnClickListener(new CallClickListener(this));
		        
        ImageButton smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
        smsButton.setOnClickListener(new SmsClickListener(this));
        
        ImageButton addContactButton = (ImageButton) optionsLayout.findViewById(R.id.add_contact_button);
        addContactButton.setOnClickListener(new AddContactClickListener(this));
        // The add-contact button shows only when no number was given.
        if(number == null) {
            addContactButton.setVisibility(View.VISIBLE);
        }
        else {
            addContactButton.setVisibility(View.GONE);
        }
        
        ImageButton imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
        // The IMS button is always hidden here, even though it still gets a listener.
        imsButton.setVisibility(View.GONE);
        imsButton.setOnClickListener(new ImsClickListener(this));
        
        // The SMS button follows SIPProvider's global smsEnabled flag as it stands at click time.
        if(SIPProvider.smsEnabled)
        	smsButton.setVisibility(View.VISIBLE);
        else
        	smsButton.setVisibility(View.GONE);
		
		optionsLayout.startAnimation(this.activity.getOptionsAnimation());
	}
}
