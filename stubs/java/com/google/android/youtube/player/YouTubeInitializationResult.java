// Stand-in for the YouTube player library: why the player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult { SERVICE_MISSING }
