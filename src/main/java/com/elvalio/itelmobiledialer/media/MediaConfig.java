/*
 * A shared static counter, written elsewhere and read by QualityMonitor.
 */
package com.elvalio.itelmobiledialer.media;

/**
 * Audio packets expected in the current measure; the dialer engine counts them.
 */
public final class MediaConfig {
	public static int count;
}
