/*
 * Checks the first screen after launch: the order of the loaded videos, the first row's title,
 * duration and thumbnail, and which parts of the layout show once loading is over.
 */
package com.syridex.fishing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class StartTest extends AppTest {

	@Test
	public void launchShowsTheSourcesInterleavedBelowTheHeader() {
		MainActivity activity = launch(null);

		// The expected order takes one video from each source in turn and skips a source once it
		// runs out, as the last two ids show.
		List<String> ids = new ArrayList<String>();
		for (Video video : activity.videos) {
			ids.add(video.id);
		}
		// channel fishingdaily, channel anglerstv, playlist, search; "Boy Hairstyles Tutorials" is left out
		assertEquals(Arrays.asList("fd8Kx1Trout", "at4Qw7Bass1", "pl3Kn0Knot1", "se1Hs4Braid",
				"fd2Pk9Carp0", "at9Zr2Surf5", "pl6Cl8Knot2", "se7Hs2Bun00", "fd5Lm3Pike7", "se5Hs9Curl0"), ids);
		ListView list = activity.listView.getRefreshableView();
		// the first video's row, position 1 after the header row
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("Fly Fishing for Trout at Dawn", ((TextView) row.findViewById(R.id.titleT)).getText().toString());
		// With MyXMLHandler's format, 12:34 can only come from 754 seconds in the feed.
		assertEquals("12:34", ((TextView) row.findViewById(R.id.durationT)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumbI);
		// The thumbnail arrives through a background task, so the test waits for it instead of
		// checking at once.
		waitFor(() -> thumb.getDrawable() != null);
		assertEquals(View.VISIBLE, activity.headerR.getVisibility());
		assertEquals(View.VISIBLE, activity.contentR.getVisibility());
		assertEquals(View.VISIBLE, activity.moreAppsR.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
	}
}
