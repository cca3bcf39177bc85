/*
 * Launches the app with no intent against the served feeds and prints each row's title and
 * duration, asserting nothing.
 */
package com.syridex.fishing;

import org.junit.Test;

/**
 * The app's start: serves the feeds on this machine, launches MainActivity under Robolectric,
 * lets its load finish and prints each row of the list.
 */
public class Launch extends AppTest {

	@Test
	public void start() {
		MainActivity activity = launch(null);
		for (int i = 0; i < activity.listAdapter.getCount(); i++) {
			Video video = activity.listAdapter.getItem(i);
			System.out.println(video.name + "  " + video.duration);
		}
	}
}
