/*
 * Turns plain text into a spannable copy that carries link spans, for display in a text view.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Message and note text with its web addresses, e-mail addresses and phone numbers made links.
 */
public final class TextFormatter {
	public static CharSequence format(Context context, String text) {
		// Null becomes an empty string, so callers can pass a missing body without checking.
		if(text == null) {
			return "";
		}
		SpannableString formatted = new SpannableString(text);
		Linkify.addLinks(formatted, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		return formatted;
	}
}
