/*
 * A single static flag, on by default and shared across the process.
 */
package com.elvalio.itelmobiledialer.signalling;

/**
 * What the SIP account offers: SMS is on.
 */
public final class SIPProvider {
	public static boolean smsEnabled = true;
}
