// Stand-in for the cross-promotion ad library: it loads no ads and shows none, it logs each ad call.
package com.opaljivac;

import android.app.Activity;
import android.util.Log;

import com.opaljivac.helper.OpaljivacListener;

public class Opaljivac {

	static final String TAG = "Opaljivac";

	String appPackage;
	boolean analytics, loaded;
	OpaljivacListener listener;

	public Opaljivac(Activity activity, int type, String appPackage, int mode) {
		this.appPackage = appPackage;
	}

	public void setAnalytics(boolean analytics) {
		this.analytics = analytics;
	}

	public void setOpaljivacListener(OpaljivacListener listener) {
		this.listener = listener;
	}

	public void init(int type) {
		loaded = true;
		if (listener != null) {
			listener.onSuccessfullyLoad();
		}
	}

	public boolean checkActionAdd() {
		return loaded;
	}

	public void actionAdd(int count) {
		Log.i(TAG, "actionAdd " + count);
	}

	public boolean checkAppExit() {
		return loaded;
	}

	public void onAppExit() {
		Log.i(TAG, "onAppExit");
		if (listener != null) {
			listener.onAppExitFinished();
		}
	}

	public void onStop() {
	}
}
