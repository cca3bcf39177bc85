// Stand-in for the analytics library: hands out the one tracker.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	static final GoogleAnalytics INSTANCE = new GoogleAnalytics();
	static final Tracker TRACKER = new Tracker();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker getDefaultTracker() {
		return TRACKER;
	}
}
