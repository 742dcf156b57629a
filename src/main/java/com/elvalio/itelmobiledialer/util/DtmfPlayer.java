/*
 * Owns one ToneGenerator on the DTMF stream at volume 80 of 100. Each key is played for 150 ms.
 */
package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the key tones of the call screen's dial pad.
 */
public final class DtmfPlayer {
	private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);

	/**
	 * Keys 0 to 9 are the digits, 10 is '*' and 11 is '#': the same numbers as ToneGenerator's
	 * TONE_DTMF_0 to TONE_DTMF_9, TONE_DTMF_S and TONE_DTMF_P.
	 */
	public void play(int key) {
		toneGenerator.startTone(key, 150);
	}
}
