/*
 * Tests what a tap on a video row does, depending on the installed YouTube app. With version code
 * 4216, the tap starts PlayerYT for a result with the video's id. With 4215 or no app, it shows a
 * dialog whose OK opens the app's market page. Afterwards, the player's result hands a count to
 * the ad only for unregistered users.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

public class TapTest extends AppTest {

	static void installYouTube(int versionCode) {
		// Installs a package record through the shadow package manager, so the app's lookup of the
		// YouTube package finds this version code.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.youtube";
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void tap(MainActivity activity, int position) {
		ListView list = activity.listView.getRefreshableView();
		// Position 0 is the header, so position 1 is the first video; the child index subtracts
		// the first visible position, and the id passed is just the position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapOpensThePlayerWithTheRowsVideo() {
		installYouTube(4216);
		MainActivity activity = launch(null);

		tap(activity, 1);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PlayerYT.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("fd8Kx1Trout", started.intent.getStringExtra("id"));
		assertEquals(1, started.requestCode);
		tap(activity, 2);
		assertEquals("at4Qw7Bass1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("id"));
		// After two taps that reached the player, action is expected to be 2; when the update
		// dialog appears instead, it stays 0.
		assertEquals(2, activity.action);
		assertTrue(logs("Tracker").contains("event ui_action button_press play_video_button 0"));

		PlayerYT player = Robolectric.buildActivity(PlayerYT.class, started.intent).setup().get();
		// The player activity is built from the intent the tap started, and its player view is
		// expected to show the same id.
		assertEquals("fd8Kx1Trout", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
	}

	static void assertMarketDialog(MainActivity activity, String message) {
		pressOk(message);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.google.android.youtube", market.getDataString());
	}

	@Test
	public void tapWithAnOldYouTubeAsksToUpdateIt() {
		installYouTube(4215);
		MainActivity activity = launch(null);
		tap(activity, 1);
		assertMarketDialog(activity, "For best quality update YouTube app");
		assertEquals(0, activity.action);
	}

	@Test
	public void tapWithoutYouTubeAsksToInstallIt() {
		MainActivity activity = launch(null);
		tap(activity, 1);
		assertMarketDialog(activity, "For best quality install YouTube app");
	}

	@Test
	public void backFromThePlayerHandsTheCountToTheAdOnlyForUnregisteredUsers() {
		installYouTube(4216);
		MainActivity activity = launch(null);
		tap(activity, 1);
		// Feeds RESULT_OK back as if the player had closed; the unregistered user's ad is expected
		// to get actionAdd 1.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(List.of("actionAdd 1"), logs("Opaljivac"));

		ShadowLog.clear();
		activity.saveIfIsRegisteredUserToXML();
		MainActivity registered = launch(null);
		tap(registered, 1);
		shadowOf(registered).receiveResult(shadowOf(registered).getNextStartedActivity(), Activity.RESULT_OK, null);
		// ShadowLog was cleared, so the empty list shows that the registered user's return logged
		// nothing.
		assertEquals(List.of(), logs("Opaljivac"));
	}
}
