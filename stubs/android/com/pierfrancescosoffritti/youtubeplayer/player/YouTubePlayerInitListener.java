// Stand-in for android-youtube-player (com.pierfrancescosoffritti.youtubeplayer, not served): the
// members this app calls, written from its callers.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
