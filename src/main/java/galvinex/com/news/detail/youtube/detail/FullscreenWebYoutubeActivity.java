/*
 * Plays one news item's YouTube video in a player that is switched to fullscreen as soon as it
 * initialises, resuming from a given second. start packs the start time, the serialized news item
 * and an orientation flag into the intent. initView reads them back and initialises the player,
 * which loads the video once ready and records the playing second in current. Leaving the player's
 * fullscreen, or turning to landscape when the orientation flag was set, finishes the activity.
 * onDestroy then posts a YoutubeCloseEvent with the last recorded second, which
 * WebYoutubeNewsPlayerFragment uses to seek its inline player.
 */
package galvinex.com.news.detail.youtube.detail;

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
import galvinex.com.news.entity.NewsItem;
import galvinex.com.video.player.OrientationManager;

import org.greenrobot.eventbus.EventBus;

public class FullscreenWebYoutubeActivity extends BaseActivity {
    private static final String ARGS_TIME = "start_time";
    private static final String ARGS_NEWS = "news.item";
    /**
     * Intent flag; when true, initView creates an OrientationManager that finishes the screen once
     * it reports landscape.
     */
    public static final String EXTRA_NEWS_NEED_ORIENTATION = "extra.orientation";
    private static final String TAG = "FullscreenYoutube";

    private YouTubePlayerView youTubePlayerView;
    /**
     * Second to resume from, read from the intent in initView and passed to loadVideo once the
     * player is ready.
     */
    private float startTime = 0.0f;
    private OrientationManager mOrientationManager;
    private NewsItem newsItem;

    /**
     * Last second reported by the player. It stays -1 if none was reported, and the fragment skips
     * seeking on a negative value.
     */
    private float current = -1.0f;

    public static void start(Context context, float startTime, NewsItem news, boolean needOrientation) {
        Intent intent = new Intent(context, FullscreenWebYoutubeActivity.class);
        intent.putExtra(ARGS_TIME, startTime);
        intent.putExtra(ARGS_NEWS, news);
        intent.putExtra(EXTRA_NEWS_NEED_ORIENTATION, needOrientation);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_youtube_web);

        initView();
    }

    // Ẩn thanh bar để có full màn hình hiển thị video
    private void hideSystemUI(View mDecorView) {
        mDecorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        // The manager exists only when the orientation flag was set, hence the null check here and
        // in onPause.
        if (mOrientationManager != null) {
            mOrientationManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalysticsHelper.onPause(this);
        Log.d(TAG, "onPause: ");

        if (mOrientationManager != null) {
            mOrientationManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the player before the close event goes out.
        youTubePlayerView.release();

        // current is the last second the player reported, or -1; the subscribing fragment resumes
        // inline playback from it.
        EventBus.getDefault().post(new YoutubeCloseEvent(current));
    }

    private void initVideo() {
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(YouTubePlayer initializedYouTubePlayer) {
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Loads the id extracted from the news item's video URL, starting at the
                        // second passed in the intent.
                        initializedYouTubePlayer.loadVideo(YoutubeUtil.getId(newsItem.getVideoUrl()), startTime);
                    }

                    @Override
                    public void onCurrentSecond(float second) {
                        // Updated repeatedly while the video plays; onDestroy sends the latest
                        // value.
                        current = second;
                    }
                });

                // Switching to fullscreen is posted to the UI thread, and the exit listener is
                // attached only after enterFullScreen has been called.
                FullscreenWebYoutubeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        youTubePlayerView.enterFullScreen();

                        addFullScreenListenerToPlayer(initializedYouTubePlayer);
                    }
                });
            }
        }, true);
    }

    //Thoat khoi Full Man Hinh
    private void addFullScreenListenerToPlayer(YouTubePlayer initializedYouTubePlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Leaving fullscreen closes the whole activity, which sends the close event from
                // onDestroy.
                FullscreenWebYoutubeActivity.this.finish();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {

            }

        });
    }

    private void initView() {
        Intent intent = getIntent();
        youTubePlayerView = findViewById(R.id.youtube_view);
        startTime = intent.getFloatExtra(ARGS_TIME, 0);
        Log.d(TAG, "initView: " + startTime);

        newsItem = (NewsItem) intent.getSerializableExtra(ARGS_NEWS);

        // initVideo's ready callback reads newsItem and startTime, so both are assigned before it
        // is called.
        initVideo();

        // Without the flag no manager exists, and rotating the device leaves the screen open.
        if (intent.getBooleanExtra(EXTRA_NEWS_NEED_ORIENTATION, false))
            mOrientationManager = new OrientationManager(this, new OrientationManager.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(boolean isLandscape) {
                    Log.d(TAG, "onOrientationChanged: " + isLandscape);
                    // Turning to landscape closes the screen, taking the same path as leaving
                    // fullscreen.
                    if (isLandscape) {
                        FullscreenWebYoutubeActivity.this.finish();
                    }
                }
            }, false);
    }

}
