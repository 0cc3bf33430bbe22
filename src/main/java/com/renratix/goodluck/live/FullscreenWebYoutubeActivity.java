/*
 * Shows a YouTube video full screen, starting at a position passed in by the caller, and reports
 * where playback stopped when the screen is destroyed. start packs the start time, link and
 * orientation flag into the intent, and onCreate hides the system bars and calls initView, which
 * reads those extras before initVideo sets up the player. Once the player is initialised it enters
 * full screen and listens for the exit, which closes the activity. An optional orientation manager
 * also closes it on a portrait report. The last reported second is kept in current and posted as a
 * YoutubeCloseEvent from onDestroy.
 */
package com.renratix.goodluck.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galvinex.solat.AnalysticsHelper;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import galvinex.com.news.R;
import galvinex.com.news.components.BaseActivity;
import galvinex.com.news.detail.youtube.detail.YoutubeCloseEvent;
import galvinex.com.news.detail.youtube.detail.YoutubeUtil;
import galvinex.com.video.player.OrientationManager;

import org.greenrobot.eventbus.EventBus;

public class FullscreenWebYoutubeActivity extends BaseActivity {
    /**
     * Public key read by initView with a default of false, so without this extra no orientation
     * manager is created.
     */
    public static final String EXTRA_NEWS_NEED_ORIENTATION = "extra.orientation";
    private static final String TAG = "FullscreenYoutube";

    private static final String ARGS_TIME = "start_time";
    private static final String ARGS_NEWS = "news.item";

    private YouTubePlayerView youTubePlayerView;

    private float startTime = 0;
    private String url;
    private OrientationManager mOrientationManager;
    /**
     * Latest playback second from onCurrentSecond; it stays -1 if the player never reports one,
     * and that -1 is then what onDestroy posts.
     */
    private float current = -1;

    /**
     * The link is stored under the literal key "url", which initView must read with the same
     * string; needOrientation decides whether a portrait report closes the screen.
     */
    public static void start(Context context, float startTime, String link, boolean needOrientation) {
        Intent myIntent = new Intent(context, FullscreenWebYoutubeActivity.class);
        myIntent.putExtra(ARGS_TIME, startTime);
        myIntent.putExtra("url", link);
        myIntent.putExtra(EXTRA_NEWS_NEED_ORIENTATION, needOrientation);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_youtube_web);
        hideSystemUI(getWindow().getDecorView());
        initView();
    }

    private void hideSystemUI(View decorView) {
        // Layout flags let content extend under the bars, the hide flags remove them, and
        // IMMERSIVE_STICKY makes bars revealed by a swipe hide again automatically.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The manager exists only when the orientation extra was true; initView builds it in
        // onCreate, before the first onResume, and this registration pairs with the unregistration
        // in onPause.
        if (mOrientationManager != null) mOrientationManager.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysticsHelper.onPause(this);
        Log.d(TAG, "onPause: ");
        if (mOrientationManager != null) mOrientationManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
        // Subscribers receive the final reported second, for example 42.5 after playback ran from
        // 30 to 42.5, or -1 if no second was ever reported.
        EventBus.getDefault().post(new YoutubeCloseEvent(current));
    }

    private void initVideo() {
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {

                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // The video id is extracted from the link with YoutubeUtil, and playback
                        // starts at startTime seconds, which is 0 when the caller passed none.
                        initializedYouTubePlayer.loadVideo(YoutubeUtil.getId(url), startTime);
                    }

                    @Override
                    public void onCurrentSecond(float second) {
                        current = second;
                    }
                });
                // The view calls are wrapped in runOnUiThread so they run on the main thread
                // whichever thread delivers onInitSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        youTubePlayerView.enterFullScreen();
                        addFullScreenListenerToPlayer(initializedYouTubePlayer);
                    }
                });
            }
        }, true);
    }

    private void addFullScreenListenerToPlayer(YouTubePlayer youTubePlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {

            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Leaving full screen ends the activity, which leads to onDestroy and its
                // YoutubeCloseEvent.
                finish();
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        youTubePlayerView = findViewById(R.id.youtube_view);
        // A missing time extra falls back to 0, meaning playback from the beginning.
        startTime = intent.getFloatExtra(ARGS_TIME, 0);
        Log.d(TAG, "initView: " + startTime);
        url = intent.getStringExtra("url");
        // initVideo runs before the orientation manager is created, but its callbacks only read
        // url and startTime, which are both set above.
        initVideo();
        if (intent.getBooleanExtra(EXTRA_NEWS_NEED_ORIENTATION, false)) {
            // The false argument is the initial portrait state; the callback ignores landscape
            // reports and finishes the activity on a portrait report.
            mOrientationManager = new OrientationManager(this,
                    new OrientationManager.OnOrientationChangeListener() {
                        @Override
                        public void onOrientationChanged(boolean isPortrait) {
                            Log.d(TAG, "onOrientationChanged: " + isPortrait);
                            if (isPortrait) {
                                FullscreenWebYoutubeActivity.this.finish();
                            }
                        }
                    }, false);
        }
    }
}
