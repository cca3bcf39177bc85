/*
 * Tests the more-apps button and icon, what the back key does on exit, and the campaign tracking
 * of a launch link. Results are checked through MainActivity's views and the messages logged under
 * the Opaljivac and Tracker tags.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PromoTest extends AppTest {

	static int backgroundOf(MainActivity activity) {
		// Compares drawables by the resource id they were created from, which Robolectric's shadow
		// records.
		return shadowOf(activity.moreAppsR.getBackground()).getCreatedFromResId();
	}

	@Test
	public void moreAppsButtonShowsItsPressAndOpensTheAd() {
		MainActivity activity = launch(null);
		long down = SystemClock.uptimeMillis();

		// Down and up both land at (5, 5), inside the button, so the pair counts as a press; the
		// expected actionAdd count on release is 100.
		activity.moreAppsR.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.moreappspressed, backgroundOf(activity));
		activity.moreAppsR.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(R.drawable.moreapps, backgroundOf(activity));
		assertEquals(List.of("actionAdd 100"), logs("Opaljivac"));
		assertTrue(logs("Tracker").contains("event ui_action button_press more_apps_button 0"));
	}

	/** Plays the animation to its end, as drawing frames would. */
	static void playToEnd(Animation animation) {
		long now = SystemClock.uptimeMillis();
		// The first call sets the start time to now and the second lies one millisecond past the
		// duration, so the animation finishes within these two calls.
		animation.getTransformation(now, new Transformation());
		animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
	}

	@Test
	public void moreAppsIconAnimationsFollowEachOtherAndSwapTheIcon() {
		MainActivity activity = launch(null);
		// Gaining focus is expected to start more_apps. After that, more_apps and
		// more_apps_reverse start each other, and the icon alternates between moreappsa and
		// moreappsb once per full cycle.
		activity.onWindowFocusChanged(true);
		assertSame(activity.more_apps, activity.moreAppsI.getAnimation());

		playToEnd(activity.more_apps);
		assertSame(activity.more_apps_reverse, activity.moreAppsI.getAnimation());
		playToEnd(activity.more_apps_reverse);
		assertSame(activity.more_apps, activity.moreAppsI.getAnimation());
		assertEquals(R.drawable.moreappsa, shadowOf(activity.moreAppsI.getDrawable()).getCreatedFromResId());
		playToEnd(activity.more_apps);
		playToEnd(activity.more_apps_reverse);
		assertEquals(R.drawable.moreappsb, shadowOf(activity.moreAppsI.getDrawable()).getCreatedFromResId());
	}

	static void pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backShowsTheExitAdOnlyToUnregisteredUsers() {
		MainActivity activity = launch(null);
		pressBack(activity);
		assertEquals(List.of("onAppExit"), logs("Opaljivac"));
		assertTrue(activity.isFinishing());

		activity.saveIfIsRegisteredUserToXML();
		MainActivity registered = launch(null);
		pressBack(registered);
		// ShadowLog keeps the first launch's entry, so an unchanged list shows that the registered
		// user's back logged no onAppExit, though the activity still finishes.
		assertEquals(List.of("onAppExit"), logs("Opaljivac"));
		assertTrue(registered.isFinishing());
	}

	@Test
	public void launchLinkSetsTheCampaignOrTheReferrer() {
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://fishing.example/spring/sale?utm_source=mail&referrer=friend")));
		// A link with a path logs that path as the campaign; one with only a referrer parameter
		// logs the referrer, added after the earlier entry.
		assertEquals(List.of("campaign /spring/sale"), logs("Tracker"));

		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://fishing.example/?referrer=friend")));
		assertEquals(List.of("campaign /spring/sale", "referrer friend"), logs("Tracker"));
	}
}
