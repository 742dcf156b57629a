/*
 * Copies the dialog field's text into the fragment's note view, then calls postStatus, so the
 * status is posted with the new note already on screen.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the edited note and posts the status with it.
 */
final class StatusOkListener implements DialogInterface.OnClickListener {
	final StatusFragment fragment;
	private final EditText input;

	StatusOkListener(StatusFragment fragment, EditText input) {
		this.fragment = fragment;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		fragment.noteText.setText(input.getText().toString());
		fragment.postStatus();
	}
}
