/*
 * Builds five tabs, each running a whole activity from an Intent inside this TabActivity, and
 * sends a first-time user to sign-up. The tab added first, the dial pad, is the one shown at
 * start.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.ims.SendMessageActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * The app's start: the dial pad, contacts, messages, rate and about screens as tabs. Until a
 * password is stored, sign-up opens over it.
 */
public class RootActivity extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "dialpad", R.string.tab_dialpad, ITelMobileDialerGUI.class);
		addTab(tabHost, "contacts", R.string.tab_contacts, PhoneBookContainerActivity.class);
		addTab(tabHost, "messages", R.string.tab_messages, SendMessageActivity.class);
		addTab(tabHost, "rate", R.string.tab_rate, RateActivity.class);
		addTab(tabHost, "about", R.string.tab_about, AboutActivity.class);
		
		// Only a missing password counts here, and SignupActivity stores the password in the same
		// MobileDialer preferences file. Sign-up opens above the tabs, which are built either way.
		if(getSharedPreferences("MobileDialer", MODE_PRIVATE).getString("password", null) == null) {
			startActivity(new Intent(this, SignupActivity.class));
		}
	}
	
	private void addTab(TabHost tabHost, String tag, int label, Class<?> screen) {
		// The tag names the tab within the host, the string resource becomes its label, and the
		// Intent is started as the tab's content.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, screen)));
	}
	
	/**
	 * Back on a tab with nothing left to close leaves the app.
	 */
	public final void handleBackPressed() {
		finish();
	}
}
