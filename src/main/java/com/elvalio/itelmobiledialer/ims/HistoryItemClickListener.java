/*
 * Built for each row with the message's row id and number, both taken when the row was bound.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

import com.elvalio.itelmobiledialer.database.UnreadMessageStore;

/**
 * Marks the tapped message read and opens the options for its number.
 */
final class HistoryItemClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	private final long id;
	private final String number;

	HistoryItemClickListener(HistoryAdapter adapter, long id, String number) {
		this.adapter = adapter;
		this.id = id;
		this.number = number;
	}

	public final void onClick(View v) {
		UnreadMessageStore.getInstance(v.getContext()).markRead(id);
		// Binding again shows the number's new unread count.
		adapter.notifyDataSetChanged();
		// The fragment's activity must be a SendMessageActivity or this cast throws. The options
		// then open for this number.
		new ShowOptionsClickListener((SendMessageActivity) adapter.fragment.getActivity(), number).onClick(v);
	}
}
