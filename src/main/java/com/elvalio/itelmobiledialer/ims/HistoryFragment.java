/*
 * Hosts the searchable message history list and drives its paged loading. A loader with id 0
 * produces the cursor that is swapped into HistoryAdapter. The adapter restarts that loader when
 * its last row is bound. onLoadFinished then compares rowCount with the previous count to decide
 * whether more pages remain, and restores the scroll position the adapter recorded. filter
 * restarts the same loader whenever the search text changes.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.util.EndlessScrollListener;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

public final class HistoryFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {
	private ViewGroup rootView = null;
	ListView historyList;
	private android.support.v4.widget.CursorAdapter adapter;
	EditText searchText;
	private Handler handler = null;
	
	/**
	 * Holds the current search text, which is null when no filter is active.
	 */
	String query;
	int firstVisible = 0;
	int page = 1;
	final int pageSize = 50;
	/**
	 * rowCount is compared with lastRowCount after each load; when they are equal, the last load
	 * added no rows.
	 */
	int rowCount = 0;
	private int lastRowCount = 0;
	int scrollOffset = 0;
	boolean loadComplete = false;
	private EndlessScrollListener scrollListener;
	
	public static Fragment newInstance() {
		return new HistoryFragment();
	}
	
	/**
	 * Hides the soft keyboard attached to the search field; it runs on both resume and pause.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_history_layout, null);
		searchText = (EditText) rootView.findViewById(R.id.searchText);
		// Hands every edit of the search field to a SearchTextWatcher bound to this fragment.
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		return rootView;
	}

	@Override
	public final void onLoaderReset(android.support.v4.content.Loader loader) {
		adapter.swapCursor(null);
	}

	@Override
	public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		adapter.swapCursor(cursor);
		
		// For example, if the count goes from 50 to 100, the scroll position is restored, page
		// advances and loading stays open. If the next load still gives 100, loadComplete becomes
		// true.
		if(rowCount != lastRowCount) {
			historyList.setSelectionFromTop(firstVisible, scrollOffset);
			lastRowCount = rowCount;
			page++;
			loadComplete = false;
		}
		else {
			loadComplete = true;
		}
	}

	public final boolean filter(String query) {
		// Empty or null text both mean no filter, so clearing the field leads to the same state as
		// never having typed.
		if(TextUtils.isEmpty(query))
			query = null;
		
		if(this.query != null || query != null) {
			// Reloads only on a real change: "ab" to "ab" does nothing, "ab" to "" sets null and
			// reloads, and null to null is skipped.
			if(this.query == null || !this.query.equals(query)) {
				this.query = query;
				this.getLoaderManager().restartLoader(0, null, this);
			}
		}
		
		return true;
	}	

	@Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		return new HistoryLoader(this, this.getActivity());
	}

	public final void onClick(View v) {
	}
	
	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Registers the loader before any view exists; its results go to the adapter built in
		// onActivityCreated.
		this.getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.handler = new Handler();
		// Needs the rootView set in onCreateView, which must have run first.
		historyList = (ListView) rootView.findViewById(R.id.ims_history);
        // The adapter and the scroll listener are built here, once the list view has been found.
        adapter = new HistoryAdapter(this);
        scrollListener = new EndlessScrollListener(this.adapter);
        historyList.setOnScrollListener(scrollListener);
        historyList.setAdapter(adapter);        
	}

	@Override
	public final void onResume() {
		super.onResume();
        hideKeyboard();
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
	}
}
