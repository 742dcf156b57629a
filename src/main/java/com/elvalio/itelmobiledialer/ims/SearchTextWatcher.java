/*
 * Calls filter with the whole field text after every edit, including an empty string when the
 * field is cleared. The before and during callbacks do nothing.
 */
package com.elvalio.itelmobiledialer.ims;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the message history by the search field's text.
 */
final class SearchTextWatcher implements TextWatcher {
	final HistoryFragment fragment;

	SearchTextWatcher(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	public final void afterTextChanged(Editable text) {
		fragment.filter(text.toString());
	}

	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
