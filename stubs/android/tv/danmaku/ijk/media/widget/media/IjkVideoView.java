// Stand-in for ijkplayer (tv.danmaku.ijk.media, not served): the members this app calls, written
// from its callers. No stream is decoded or drawn. The view keeps the path and playback state, and
// a stream that is opened reports "prepared" on the main looper, so the app's own code runs.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri uri;
    private IjkMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private AndroidMediaController mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    // Kept only: with nothing decoded there is no info or error to report.
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    public void setMediaController(AndroidMediaController controller) {
        mediaController = controller;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /** Plays now if the stream is prepared, otherwise as soon as it is. */
    public void start() {
        if (isInPlaybackState()) {
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && currentState == STATE_PLAYING) {
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Opens the stream again if nothing is open (a stream already open is left as it is). */
    public void resume() {
        if (mediaPlayer == null) {
            openVideo();
        }
    }

    /** Closes the stream and lets its player go; nothing plays until a stream is opened again. */
    public void stopPlayback() {
        mediaPlayer = null;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    /** The path last given to setVideoURI, or null. */
    public Uri getVideoUri() {
        return uri;
    }

    /** One of the STATE_ constants. */
    public int getCurrentState() {
        return currentState;
    }

    public AndroidMediaController getMediaController() {
        return mediaController;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        final IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        currentState = STATE_PREPARING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A later open replaces this player, and its own prepare report follows.
                if (mediaPlayer != player) {
                    return;
                }
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
    }
}
