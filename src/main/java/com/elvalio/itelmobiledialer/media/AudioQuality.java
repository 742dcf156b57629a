/*
 * Zeroes both packet counters when a call connects, so the quality measure starts afresh.
 */
package com.elvalio.itelmobiledialer.media;

/**
 * Call events that start a new link quality measure.
 */
public final class AudioQuality {
	public static void onCallConnected() {
		QualityMonitor.reset();
	}
}
