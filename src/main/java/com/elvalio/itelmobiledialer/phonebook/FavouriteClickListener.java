/*
 * Toggles the starred flag of the activity's contact in the device's contacts. The activity then
 * redraws its favourite icon to match the new value.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactHelper;

final class FavouriteClickListener
implements View.OnClickListener {
	final ShowDetailsActivity activity;
	
	FavouriteClickListener(ShowDetailsActivity act) {
		activity=act;
	}

	public final void onClick(View v) {
		String id=""+activity.contactId;
		ContactHelper.setFavourite(activity, id, !ContactHelper.isFavourite(activity, id));
		activity.updateFavouriteIcon();
	}
}
