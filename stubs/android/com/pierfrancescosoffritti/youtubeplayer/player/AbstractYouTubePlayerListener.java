// Stand-in for android-youtube-player (com.pierfrancescosoffritti.youtubeplayer, not served): the
// members this app calls, written from its callers.
// Callers override only the events they want, so every event has an empty default here.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {
    public void onReady() {
    }

    public void onCurrentSecond(float second) {
    }
}
