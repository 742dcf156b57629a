/*
 * A single static switch, on by default, read and re-armed by the outgoing call receiver.
 */
package com.elvalio.itelmobiledialer.service;

/**
 * While interceptGsmCalls is true, outgoing GSM calls are offered to the app first.
 */
public final class DialerService {
	public static boolean interceptGsmCalls = true;
}
