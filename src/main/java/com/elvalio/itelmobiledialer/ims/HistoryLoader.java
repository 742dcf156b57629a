/*
 * Builds the message query from the fragment's query, page and pageSize on a worker thread. It
 * stores the loaded row count in the fragment just before the cursor is handed on.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.elvalio.itelmobiledialer.database.UnreadMessageStore;

/**
 * Loads the stored messages, newest first, as many pages as the fragment has reached, keeping
 * those whose number or text holds the fragment's query.
 */
final class HistoryLoader extends AsyncTaskLoader<Cursor> {
	final HistoryFragment fragment;

	HistoryLoader(HistoryFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onStartLoading() {
		// Every start reloads, and no earlier cursor is kept for reuse.
		forceLoad();
	}

	@Override
	public Cursor loadInBackground() {
		String selection = null;
		String[] args = null;
		if(fragment.query != null) {
			selection = "number LIKE ? OR messagecontent LIKE ?";
			// A null query loads every row. Otherwise, any % or _ the user types also acts as a
			// LIKE wildcard.
			args = new String[] {"%" + fragment.query + "%", "%" + fragment.query + "%"};
		}
		// The limit grows with page, so page 3 with 20 rows per page loads the newest 60.
		Cursor cursor = UnreadMessageStore.getInstance(getContext()).getReadableDatabase().query("messages", null,
				selection, args, null, null, "date DESC", String.valueOf(fragment.page * fragment.pageSize));
		// Counting runs the query here, off the main thread.
		cursor.getCount();
		return cursor;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		fragment.rowCount = cursor.getCount();
		super.deliverResult(cursor);
	}
}
