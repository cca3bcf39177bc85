/*
 * Base of the Robolectric tests: each test gets a FeedServer started before it and stopped after
 * it. The helpers drive the main looper by hand, so work posted by background tasks runs only
 * while a helper idles it. launch builds MainActivity through setup and then polls until its first
 * load is over.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import youtube.FeedServer;

/** Runs the app under Robolectric against the feed server of stubs/feed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected FeedServer feeds;

	@Before
	public void startFeeds() throws Exception {
		feeds = FeedServer.start();
	}

	@After
	public void stopFeeds() {
		// A test may stop the server itself and set feeds to null.
		if (feeds != null) {
			feeds.stop();
		}
	}

	/** The messages that the stand-ins logged under a tag. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Checks the latest dialog's message and presses its OK. */
	static void pressOk(String message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread run until done holds. */
	static void waitFor(BooleanSupplier done) {
		// Gives up after 20 seconds; between checks it runs queued main-thread work and sleeps 10
		// ms so background threads such as the feed loads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches MainActivity and waits until its first load shows the list or the connection dialog. */
	static MainActivity launch(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> !activity.start || ShadowDialog.getLatestDialog() != null);
		return activity;
	}
}
