/*
 * Initializes the YouTube player view with the key and, once it is ready, loads the video whose id
 * came in the launching intent; a failed initialization is reported in a long toast.
 */
package com.syridex.fishing;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video whose id MainActivity hands over in the "id" extra.
 */
public class PlayerYT extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_yt);
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(DEVELOPER_KEY, this);
	}

	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// When the player restored its own state, the video is not loaded again, since loading
		// would start it over.
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("id"));
		}
	}

	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
	}
}
