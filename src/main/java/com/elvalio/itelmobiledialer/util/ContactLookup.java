/*
 * Each lookup is a single-column query on the phone lookup filter URI. The query is read through
 * ContactHelper.queryFirst, so only the first matching contact counts.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Finds the contact behind a phone number. Each call returns null when no contact has the number.
 */
public final class ContactLookup {
	private static String lookup(Context context, String number, String column) {
		// The number is encoded so characters such as '+' or '#' stay within one path segment.
		return ContactHelper.queryFirst(context, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				column, null, null);
	}

	public static String getContactName(Context context, String number) {
		return lookup(context, number, PhoneLookup.DISPLAY_NAME);
	}

	public static Uri getContactPhotoUri(Context context, String number) {
		String uri = lookup(context, number, PhoneLookup.PHOTO_URI);
		return uri == null ? null : Uri.parse(uri);
	}

	public static Bitmap getContactPhoto(Context context, String number) {
		String id = lookup(context, number, PhoneLookup._ID);
		// This takes two queries: the contact id from the number, then the thumbnail for that id.
		return id == null ? null : ContactHelper.loadPhotoCompat(context, Long.valueOf(id));
	}
}
