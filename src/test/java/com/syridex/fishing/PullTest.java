/*
 * Tests pull-to-refresh on the video list. A pull down from the top must refetch page 1 of all
 * four sources and replace the list. A pull up at the bottom must fetch the next 50 of each source
 * and append them. A missing network or an unreachable server must end in the connection dialog,
 * whose OK finishes the activity. Requests are read back from the server's log.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import youtube.FeedServer;

public class PullTest extends AppTest {

	/** Drags the list with real touch events from one height to another. */
	static void drag(View list, int fromY, int toY) {
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Ten moves 20 ms apart cover the distance in equal steps, so 40 to 240 passes 60, 80 and
		// so on up to 240; the up comes 20 ms after the last move.
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * step / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	List<String> feedRequests() {
		List<String> feedRequests = new ArrayList<String>();
		// Iterating a synchronized list needs its lock, since the server thread may still add to
		// it.
		synchronized (feeds.requests) {
			for (String request : feeds.requests) {
				if (request.startsWith("/feeds/api/")) {
					// Keeps only feed requests, dropping thumbnail and other fetches, and shortens
					// the search query up to start-index to q=… so the expected URLs don't depend
					// on its text.
					feedRequests.add(request.replaceAll("q=[^&]*&.*(&start-index)", "q=…$1"));
				}
			}
		}
		return feedRequests;
	}

	@Test
	public void pullDownReloadsEverySourceFromTheFirstPage() {
		MainActivity activity = launch(null);
		Video first = activity.videos.get(0);
		feeds.requests.clear();

		drag(activity.listView, 40, 240);
		// The reload replaces the list, so the first element becomes a new object instead of more
		// rows being appended.
		waitFor(() -> activity.videos.get(0) != first);

		assertEquals(List.of("/feeds/api/users/fishingdaily/uploads?start-index=1&max-results=50",
				"/feeds/api/users/anglerstv/uploads?start-index=1&max-results=50",
				"/feeds/api/playlists/PLfishingknots?start-index=1&max-results=50",
				"/feeds/api/videos?q=…&start-index=1&max-results=50"), feedRequests());
		assertEquals(10, activity.videos.size());
		assertNotSame(first, activity.videos.get(0));
		TextView label = (TextView) activity.listView.findViewById(R.id.pull_to_refresh_sub_text);
		assertTrue(label.getText().length() > 0);
	}

	@Test
	public void pullUpAppendsTheNextPageOfEverySource() throws Exception {
		List<String> rows = new ArrayList<String>(Files.readAllLines(FeedServer.DATA));
		// 55 more fishingdaily uploads give that source 58 videos (3 from the file), so page 1
		// fills its 50 and page 2 holds the last 8, more47 to more54.
		for (int i = 0; i < 55; i++) {
			rows.add("users/fishingdaily/uploads\tmore" + i + "\tMore trout " + i + "\t60");
		}
		feeds.stop();
		feeds = new FeedServer(rows).listen();
		MainActivity activity = launch(null);
		// 50 of fishingdaily, 2 of anglerstv, 2 of the playlist and 3 of the search.
		assertEquals(50 + 2 + 2 + 3, activity.videos.size());
		ListView list = activity.listView.getRefreshableView();
		// the last video's row; the header row comes before the videos
		list.setSelection(activity.videos.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		feeds.requests.clear();

		drag(activity.listView, 300, 100);
		waitFor(() -> activity.videos.size() > 57);

		assertEquals(List.of("/feeds/api/users/fishingdaily/uploads?start-index=51&max-results=50",
				"/feeds/api/users/anglerstv/uploads?start-index=51&max-results=50",
				"/feeds/api/playlists/PLfishingknots?start-index=51&max-results=50",
				"/feeds/api/videos?q=…&start-index=51&max-results=50"), feedRequests());
		// Only fishingdaily has a second page, so its 8 videos land after the 57, at indices 57 to
		// 64; the other sources answer with empty pages.
		assertEquals(57 + 8, activity.videos.size());
		assertEquals("fd8Kx1Trout", activity.videos.get(0).id);
		assertEquals("more47", activity.videos.get(57).id);
		assertEquals("more54", activity.videos.get(64).id);
	}

	static void assertConnectionDialogFinishes(MainActivity activity) {
		pressOk("Please check your internet connection and try again");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noConnectionShowsTheDialogWhoseOkFinishes() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network nothing is loaded, and the dialog must appear.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = launch(null);
		assertTrue(activity.videos.isEmpty());
		assertConnectionDialogFinishes(activity);
	}

	@Test
	public void failedCheckRequestShowsTheDialogWhoseOkFinishes() {
		feeds.stop();
		// With the server gone every request fails; null keeps stopFeeds from stopping it twice.
		feeds = null;
		MainActivity activity = launch(null);
		assertTrue(activity.videos.isEmpty());
		assertConnectionDialogFinishes(activity);
	}
}
