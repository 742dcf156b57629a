/*
 * Dialog for changing the stored password in the MobileDialer preferences and then asking the
 * dialer to register again.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

public class PasswordChangeDialogue extends Activity {
private EditText old_password, new_password;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_LEFT_ICON);

    setContentView(R.layout.dialogue_password_change);
    setTitle(R.string.change_password_title);

    getWindow().setFeatureDrawableResource(
            Window.FEATURE_LEFT_ICON, R.drawable.icon);
    
    old_password=(EditText)findViewById(R.id.old_password);
    new_password=(EditText)findViewById(R.id.new_password);
}

private synchronized void sendRegistrationRequest() {
	Intent i=new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
	i.putExtra("start_registration","");
	LocalBroadcastManager.
			getInstance(this).sendBroadcast(i);
}

public void onCancel(View view) {
	finish();
}

public void onChangePassword(View view) {
	String new_pass=new_password.getText().toString();
	// Both fields must be non-empty and the old-password field must equal the stored password.
	boolean old_password_correct=
			(old_password.getText().length()!=0 &&
			new_password.getText().length()!=0 &&
			getSharedPreferences("MobileDialer",
					MODE_PRIVATE).
					getString("password", new_password.
							getText().toString()).equals(old_password.
		getText().toString()));
	if(old_password_correct) {
		// commit writes synchronously, so the new password is stored before start_registration is
		// broadcast.
		getSharedPreferences("MobileDialer",
				MODE_PRIVATE).
				edit().putString("password",
						new_pass).commit();
		sendRegistrationRequest();
		finish();
	} else {
		Toast.makeText(this, R.string.
				invalid_password_alert,
				Toast.LENGTH_SHORT).
				show();
		// On a mismatch, both fields are cleared after the toast, so the user must retype both.
		old_password.setText("");
		new_password.setText("");
	}
}
}
