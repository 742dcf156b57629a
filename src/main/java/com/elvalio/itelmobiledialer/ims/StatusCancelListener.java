/*
 * Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

/**
 * Closes the note dialog and keeps the note as it was.
 */
final class StatusCancelListener implements DialogInterface.OnClickListener {
	final StatusFragment fragment;

	StatusCancelListener(StatusFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
