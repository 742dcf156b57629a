/*
 * Inherits every callback from InControlSeekListener and only passes the call screen through its
 * constructor.
 */
package com.elvalio.itelmobiledialer.dialer;

/**
 * The outgoing level bar marks its own labels the same way as the incoming one.
 */
final class OutControlSeekListener
extends InControlSeekListener {
	OutControlSeekListener(CallFrameGUIActivity act) {
		super(act);
	}
}
