// Stand-in for android-youtube-player (com.pierfrancescosoffritti.youtubeplayer, not served): the
// members this app calls, written from its callers.
// No video is fetched or drawn: the player keeps the loaded video id, the position and whether it
// plays, and tells its listeners as callers expect.
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private boolean ready;
    private boolean released;
    private String videoId;
    private float currentSecond;
    private boolean playing;

    YouTubePlayer() {
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Loads the video and plays it from startSeconds. */
    public void loadVideo(String videoId, float startSeconds) {
        if (released) {
            return;
        }
        this.videoId = videoId;
        playing = true;
        reportSecond(startSeconds);
    }

    public void play() {
        if (released || videoId == null) {
            return;
        }
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void seekTo(float seconds) {
        if (released || videoId == null) {
            return;
        }
        reportSecond(seconds);
    }

    /** The id last given to loadVideo, or null. */
    public String getVideoId() {
        return videoId;
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReady() {
        return ready;
    }

    /** Called by the view once the player is set up; tells the listeners added so far. */
    void onPlayerReady() {
        if (released || ready) {
            return;
        }
        ready = true;
        for (AbstractYouTubePlayerListener l : new ArrayList<>(listeners)) {
            l.onReady();
        }
    }

    void release() {
        released = true;
        playing = false;
        listeners.clear();
    }

    private void reportSecond(float seconds) {
        currentSecond = seconds;
        for (AbstractYouTubePlayerListener l : new ArrayList<>(listeners)) {
            l.onCurrentSecond(seconds);
        }
    }
}
