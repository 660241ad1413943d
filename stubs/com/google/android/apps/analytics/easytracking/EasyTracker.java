package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics EasyTracker: it records and sends nothing.
 */
public class EasyTracker {

	private static final EasyTracker tracker = new EasyTracker();

	public static EasyTracker getTracker() {
		return tracker;
	}

	public void trackActivityStart(Activity activity) {
	}

	public void trackActivityStop(Activity activity) {
	}

	public void startNewSession() {
	}
}
