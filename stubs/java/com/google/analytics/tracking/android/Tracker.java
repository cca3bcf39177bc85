// Stand-in for the analytics library: each hit is logged instead of sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	static final String TAG = "Tracker";

	/**
	 * Only logged here, while the library's Tracker applies the campaign to the next hit it sends.
	 */
	public void setCampaign(String campaign) {
		Log.i(TAG, "campaign " + campaign);
	}

	public void setReferrer(String referrer) {
		Log.i(TAG, "referrer " + referrer);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		sendEvent(category, action, label, value);
	}
}
