/*
 * Closes the incoming call dialogue when a broadcast carries a stop_dialogue or call_finish string
 * extra. Either one alone is enough, and any other broadcast leaves the dialogue open.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IncomingCallDialogueReceiver
extends BroadcastReceiver {
	final IncomingCallDialogue activity;
	
	IncomingCallDialogueReceiver(IncomingCallDialogue act) {
		activity=act;
	}

	public final void onReceive(Context context, Intent intent) {
		// The caller gave up or the call ended elsewhere: nothing is left to answer.
		if(intent.getStringExtra("stop_dialogue") != null
				|| intent.getStringExtra("call_finish") != null) {
			activity.finish();
		}
	}
}
