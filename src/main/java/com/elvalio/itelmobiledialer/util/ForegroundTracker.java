/*
 * Screens call activityResumed and activityLeft in turn. volatile lets other threads read the
 * latest value.
 */
package com.elvalio.itelmobiledialer.util;

/**
 * Keeps whether a screen of the app is in front.
 */
public final class ForegroundTracker {
	public static volatile boolean visible = false;

	public static void activityResumed() {
		visible = true;
	}

	public static void activityLeft() {
		visible = false;
	}
}
