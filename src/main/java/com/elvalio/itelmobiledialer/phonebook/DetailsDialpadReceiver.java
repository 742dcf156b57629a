/*
 * Hides the details fragment's options row when a broadcast carries a startcall extra. Broadcasts
 * without that extra change nothing.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DetailsDialpadReceiver
extends BroadcastReceiver {
	final ShowDetailsFragment fragment;
	
	DetailsDialpadReceiver(ShowDetailsFragment frag) {
		fragment=frag;
	}

	public final void onReceive(Context context, Intent intent) {
		// The pane stays beside the list; only its options row closes.
		if(intent.getStringExtra("startcall") != null) {
			fragment.optionsLayout.setVisibility(View.GONE);
		}
	}
}
