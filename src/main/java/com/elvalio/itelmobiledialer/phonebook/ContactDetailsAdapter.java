/*
 * Shows each number in the platform one-line row and makes the details screen act on the tapped
 * number.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row a number on the details screen. A tap picks the number and opens the options row.
 */
final class ContactDetailsAdapter
extends ArrayAdapter<String> implements View.OnClickListener {
	final ShowDetailsActivity activity;
	
	ContactDetailsAdapter(ShowDetailsActivity act, Context context, ArrayList numbers) {
		super(context, android.R.layout.simple_list_item_1, numbers);
		activity=act;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row=super.getView(position, convertView, parent);
		// The tag and listener are set on every bind, since a recycled row may have shown another
		// number.
		row.setTag(getItem(position));
		row.setOnClickListener(this);
		return row;
	}

	public final void onClick(View row) {
		activity.phoneNumber=(String) row.getTag();
		activity.optionsLayout.setVisibility(View.VISIBLE);
		// The number list stops taking clicks while the options row is open.
		activity.phoneList.setClickable(false);
	}
}
