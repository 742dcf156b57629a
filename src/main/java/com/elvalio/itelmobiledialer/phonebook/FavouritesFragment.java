/*
 * Reuses the contact list with a selection that keeps only rows whose starred flag is 1. Reloading
 * reruns that same query.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.provider.ContactsContract.Contacts;

/**
 * Lists the starred contacts.
 */
public final class FavouritesFragment extends ContactListFragment {
	@Override
	final String selection() {
		return Contacts.STARRED + "=1";
	}

	public final void reloadFavourites() {
		reloadContacts();
	}
}
