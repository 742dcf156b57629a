/*
 * Computes a percentage from the two shared packet counters, and clears both for a new measure.
 */
package com.elvalio.itelmobiledialer.media;

/**
 * Link quality: the share of expected audio packets that arrived, in percent.
 */
public final class QualityMonitor {
	public static int getQuality() {
		if(MediaConfig.count == 0) {
			return 100;
		}
		// Integer division rounds down, so 47 received of 50 expected gives 94.
		return MediaState.count * 100 / MediaConfig.count;
	}

	public static void reset() {
		MediaState.count = 0;
		MediaConfig.count = 0;
	}
}
