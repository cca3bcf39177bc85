// Stand-in for the YouTube player library. It renders no video: it shows the id of the video it was told to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reports success at once and ignores the key, unlike the library, which initializes
	 * asynchronously and can fail.
	 */
	public void initialize(String developerKey, OnInitializedListener listener) {
		listener.onInitializationSuccess(this, this, false);
	}

	public void loadVideo(String videoId) {
		setText(videoId);
	}
}
