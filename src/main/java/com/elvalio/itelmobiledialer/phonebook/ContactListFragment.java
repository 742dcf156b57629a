/*
 * Queries the contacts provider for id, name and lookup key, sorted by name, and binds the names
 * to one-line rows. A tap packs those three values into a Bundle for the hosting activity or for
 * ShowDetailsActivity.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * Lists the device's contacts by name. A tap shows the contact's details: in the details pane when
 * the layout has one, else on a screen of their own.
 */
public class ContactListFragment extends ListFragment {
	private static final String[] COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY};

	/**
	 * The contacts that this list shows; null for all of them.
	 */
	String selection() {
		// Subclasses can override this to narrow the list. The value becomes the query's
		// selection, with no arguments.
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reloadContacts();
	}

	public final void reloadContacts() {
		Cursor cursor = getActivity().getContentResolver().query(Contacts.CONTENT_URI, COLUMNS,
				selection(), null, Contacts.DISPLAY_NAME);
		// Flags 0 registers no content observer, so later contact changes show only after
		// reloadContacts runs again.
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
				new String[] {Contacts.DISPLAY_NAME}, new int[] {android.R.id.text1}, 0));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		Cursor cursor = (Cursor) list.getItemAtPosition(position);
		Bundle data = new Bundle();
		// The indices 1, 0 and 2 follow the order of COLUMNS, so reordering that array changes
		// what these reads return.
		data.putString("name", cursor.getString(1));
		data.putLong("_id", cursor.getLong(0));
		data.putString("lookup", cursor.getString(2));
		// If the layout has a details pane, the activity must implement ShowDetailsListener, or
		// the cast throws.
		if(getActivity().findViewById(R.id.showdetails_fragment) != null) {
			((ShowDetailsListener) getActivity()).showDetails(data);
		} else {
			Intent details = new Intent(getActivity(), ShowDetailsActivity.class);
			details.putExtras(data);
			startActivity(details);
		}
	}
}
