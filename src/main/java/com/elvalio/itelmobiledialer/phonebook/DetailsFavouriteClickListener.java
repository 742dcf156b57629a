/*
 * Flips the starred flag of the fragment's contact in the device's contacts, then has the fragment
 * redraw its favourite icon.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactHelper;

final class DetailsFavouriteClickListener
implements View.OnClickListener {
	final ShowDetailsFragment fragment;
	
	DetailsFavouriteClickListener(ShowDetailsFragment frag) {
		fragment=frag;
	}

	public final void onClick(View v) {
		String id=""+fragment.contactId;
		// Reads the current flag and writes its inverse, so a contact whose flag cannot be read
		// becomes starred.
		ContactHelper.setFavourite(fragment.getActivity(), id, !ContactHelper.isFavourite(fragment.getActivity(), id));
		fragment.updateFavouriteIcon();
	}
}
