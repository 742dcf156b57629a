/*
 * Wraps content resolver queries and updates on the contacts provider, each keyed by a contact id
 * given as a String or Long. queryFirst is the single-value read that the favourite and photo-URI
 * lookups here and ContactLookup build on. decode turns the photo streams into bitmaps. Every
 * cursor and stream opened here is closed before the method returns.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads and changes a contact of the device's contacts, given its id.
 */
public final class ContactHelper {
	/**
	 * Collects the number of every phone data row of the contact, in the provider's order, keeping
	 * duplicates. The list is empty when the query finds no rows or returns no cursor.
	 */
	public static ArrayList<String> getPhoneNumbers(Context context, String contactId) {
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER},
				Phone.CONTACT_ID + "=?", new String[] {contactId}, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
			cursor.close();
		}
		return numbers;
	}

	/**
	 * The first row's value of the column, or null when no row matches.
	 */
	static String queryFirst(Context context, Uri uri, String column, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, selection, args, null);
		if(cursor == null) {
			return null;
		}
		try {
			// Only the first row is read. The finally block closes the cursor even when getString
			// throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static String getContactValue(Context context, String contactId, String column) {
		return queryFirst(context, Contacts.CONTENT_URI, column, Contacts._ID + "=?", new String[] {contactId});
	}

	/**
	 * The starred column is read as text, so it is compared with "1". A contact that is not found
	 * gives null and so false.
	 */
	public static boolean isFavourite(Context context, String contactId) {
		return "1".equals(getContactValue(context, contactId, Contacts.STARRED));
	}

	public static void setFavourite(Context context, String contactId, boolean favourite) {
		ContentValues values = new ContentValues();
		values.put(Contacts.STARRED, favourite ? 1 : 0);
		// When no row matches the id, the update changes nothing and raises no error.
		context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + "=?", new String[] {contactId});
	}

	/**
	 * The contact's photo, or null when it has none.
	 */
	public static Uri getPhotoUri(Context context, Long contactId) {
		String uri = getContactValue(context, "" + contactId, Contacts.PHOTO_URI);
		return uri == null ? null : Uri.parse(uri);
	}

	/**
	 * The contact's photo at its best resolution, or null when it has none.
	 */
	public static Bitmap loadPhoto(Context context, Long contactId) {
		// The true argument asks for the full-size photo rather than the thumbnail.
		return decode(Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true));
	}

	/**
	 * The contact's thumbnail, for releases before the large photos, or null when it has none.
	 */
	public static Bitmap loadPhotoCompat(Context context, Long contactId) {
		return decode(Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
	}

	/**
	 * The stream's image, or null when there is none. The stream is closed.
	 */
	public static Bitmap decode(InputStream stream) {
		if(stream == null) {
			return null;
		}
		try {
			// decodeStream gives null for data it cannot decode. A failed close is only printed,
			// and the decoded bitmap is still returned.
			return BitmapFactory.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
}
