/*
 * A shared static counter, zeroed by QualityMonitor.reset and read by getQuality.
 */
package com.elvalio.itelmobiledialer.media;

/**
 * Audio packets received in the current measure; the dialer engine counts them.
 */
public final class MediaState {
	public static int count;
}
