/*
 * Shows a news item's YouTube video inline and hands off to FullscreenWebYoutubeActivity when the
 * user asks for fullscreen. onNewsInitiated initialises the player, loads the video from the start
 * and keeps the playing second in current. Entering fullscreen starts the activity at that second.
 * When the activity later posts a YoutubeCloseEvent over EventBus, the fragment leaves fullscreen,
 * resumes playback and seeks to the second the activity reached. The subscription lasts from
 * onViewCreated to onDestroyView.
 */
package galvinex.com.news.detail.youtube.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import galvinex.com.news.R;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebYoutubeNewsPlayerFragment extends BaseNewsDetailFragment {
    private static final String TAG = "YoutubeNewsDetail";
    private YouTubePlayerView youTubePlayerView;
    /**
     * Set once initialisation succeeds; the close event handler uses it to resume playback and
     * seek.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Last second reported by the player, passed to the fullscreen activity.
     */
    private float current = 0;

    public WebYoutubeNewsPlayerFragment() {

    }

    /**
     * The arguments come from the base class's getArgs for the given item.
     */
    public static WebYoutubeNewsPlayerFragment newInstance(NewsItem news) {
        WebYoutubeNewsPlayerFragment fragment = new WebYoutubeNewsPlayerFragment();

        Bundle args = getArgs(news);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_youtube, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so close events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        // Looked up before super.onViewCreated, so the player view is already set if the base
        // class starts onNewsInitiated from there.
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);

        super.onViewCreated(view, savedInstanceState);
    }

    // Ham xy ly khi huy bo Fragment
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }

    // Nghe su kien Full man hinh, thoi diem current
    private void addFullScreenListenerToPlayer(YouTubePlayer initializedYouTubePlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Click vao e hinh full start FullScreenWebYoutubeActivity
                FullscreenWebYoutubeActivity.start(WebYoutubeNewsPlayerFragment.this.getContext(), (int) current, newsItem, false);
            }

        });
    }

    @Override
    protected void onNewsInitiated(NewsItem item) {
        // youTubePlayerView: trinh phat video Web
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(YouTubePlayer initializedYouTubePlayer) {
                youTubePlayer = initializedYouTubePlayer;
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Inline playback always starts at second 0.
                        initializedYouTubePlayer.loadVideo(YoutubeUtil.getId(item.getVideoUrl()), 0);
                    }

                    @Override
                    public void onCurrentSecond(float second) {
                        current = second;
                    }
                });

                addFullScreenListenerToPlayer(initializedYouTubePlayer);
            }
        }, true);
    }

    @Override
    protected boolean onNewsLoaded(NewsDetailInfo newsDetailInfo) {
        return false;
    }

    @Override
    protected void onNewsLoadFailed() {
    }

    @Subscribe
    public void OnYoutubeCloseEvent(final YoutubeCloseEvent event) {
        youTubePlayerView.exitFullScreen();
        // Playback resumes at once, but the seek waits 500 ms.
        youTubePlayer.play();

        // This Handler binds to the current thread's looper; EventBus's default delivery runs this
        // method on the posting thread, here the activity's onDestroy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A negative second, the activity's -1 default when it saw no playback, skips the
                // seek; otherwise e.g. 37.9 seeks to 37.
                if (event.currentSecond >= 0) {
                    youTubePlayer.seekTo((int) event.currentSecond);
                }
            }
        }, 500);
    }
}
