// Stand-in for android-youtube-player (com.pierfrancescosoffritti.youtubeplayer, not served): the
// members this app calls, written from its callers.
// A FrameLayout holding one YouTubePlayer. initialize() reports the player on the main looper,
// then its listeners get onReady. Full screen is only a flag that the full-screen listeners hear
// about; nothing is resized or drawn.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final YouTubePlayer youTubePlayer = new YouTubePlayer();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private boolean initialized;
    private boolean fullScreen;
    private boolean released;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** handleNetworkEvents is accepted and ignored: there is no network player to restart. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        if (initialized || released) {
            return;
        }
        initialized = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                initListener.onInitSuccess(youTubePlayer);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        youTubePlayer.onPlayerReady();
                    }
                });
            }
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        if (!fullScreenListeners.contains(listener)) {
            fullScreenListeners.add(listener);
        }
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerExitFullScreen();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void release() {
        released = true;
        youTubePlayer.release();
        fullScreenListeners.clear();
    }

    public boolean isReleased() {
        return released;
    }

    /** The player handed to initialize()'s listener (for tests). */
    public YouTubePlayer getPlayer() {
        return youTubePlayer;
    }
}
