/*
 * Uses the number and activity held by its ShowOptionsClickListener. The number is passed as it
 * stands, without the digit stripping that sendDialerRequest applies.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contacts app's screen for a new contact with the number filled in.
 */
final class AddContactClickListener implements View.OnClickListener {
	final ShowOptionsClickListener options;

	AddContactClickListener(ShowOptionsClickListener options) {
		this.options = options;
	}

	public final void onClick(View v) {
		Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		insert.putExtra(ContactsContract.Intents.Insert.PHONE, options.number);
		// The contacts app shows its own editor, and nothing is saved until the user saves it
		// there.
		options.activity.startActivity(insert);
	}
}
