/*
 * Shows the contact's numbers as one-line text rows. A tap on a row becomes a choice the fragment
 * keeps in phoneNumber, read from the row's tag.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row a number in the details pane. A tap picks the number and opens the options row.
 */
final class PhoneNumberAdapter
extends ArrayAdapter<String> implements View.OnClickListener {
	final ShowDetailsFragment fragment;
	
	PhoneNumberAdapter(ShowDetailsFragment frag, Context context, ArrayList numbers) {
		super(context, android.R.layout.simple_list_item_1, numbers);
		fragment=frag;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows may be recycled through convertView, so every call tags the row with its current
		// number. onClick reads the tag rather than a position.
		View row=super.getView(position, convertView, parent);
		row.setTag(getItem(position));
		row.setOnClickListener(this);
		return row;
	}

	public final void onClick(View row) {
		fragment.phoneNumber=(String) row.getTag();
		fragment.optionsLayout.setVisibility(View.VISIBLE);
		// The options row is left open and the list unclickable. Nothing in this adapter restores
		// either.
		fragment.phoneList.setClickable(false);
	}
}
