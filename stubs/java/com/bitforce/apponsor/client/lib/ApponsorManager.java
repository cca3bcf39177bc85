// Stand-in for the sponsor registration service's client library. No service is reached:
// verify answers that the user is unregistered and unpaid, unless a test has set another answer.
package com.bitforce.apponsor.client.lib;

import java.util.ArrayList;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bitforce.apponsor.client.lib.conf.ApponsorConfiguration;
import com.bitforce.apponsor.client.lib.messages.Payment;
import com.bitforce.apponsor.client.lib.messages.State;
import com.bitforce.apponsor.client.lib.messages.StateResponse;

public class ApponsorManager {

	static ApponsorManager instance;
	static ResponseEvent testAnswer;

	SharedPreferences settings;
	ArrayList<IApponsorListener> listeners = new ArrayList<IApponsorListener>();

	ApponsorManager(Context context) {
		settings = context.getSharedPreferences("ApponsorManager", 0);
	}

	public static void init(Context context, ApponsorConfiguration config) {
		instance = new ApponsorManager(context);
	}

	public static ApponsorManager getInstance() {
		return instance;
	}

	/** For tests only: the answer that verify gives instead of the unregistered state; null restores it. */
	public static void answerForTests(ResponseEvent answer) {
		testAnswer = answer;
	}

	public void addApponsorListener(IApponsorListener listener) {
		listeners.add(listener);
	}

	public boolean isManagerDisabled() {
		return System.currentTimeMillis() < settings.getLong("disabledUntil", 0);
	}

	/** Disables the manager until the date, or for good when it is null. */
	public void disableManager(Date date) {
		long until = date == null ? Long.MAX_VALUE : date.getTime();
		Log.i("ApponsorManager", "disableManager until " + date);
		settings.edit().putLong("disabledUntil", until).commit();
	}

	public void verify(boolean showDialogs) {
		Log.i("ApponsorManager", "verify");
		final ResponseEvent event = testAnswer != null ? testAnswer
				: new ResponseEvent(0, new StateResponse(State.UNKNOWN, Payment.NOT_PAYED));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IApponsorListener listener : new ArrayList<IApponsorListener>(listeners)) {
					listener.onResponse(event);
				}
			}
		});
	}
}
