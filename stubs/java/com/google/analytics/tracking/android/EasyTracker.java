// Stand-in for the analytics library: the activity hooks, and the same tracker as GoogleAnalytics.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return GoogleAnalytics.TRACKER;
	}

	public void setContext(Context context) {
	}

	/**
	 * Does nothing here, unlike the analytics library, which starts tracking this activity.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
