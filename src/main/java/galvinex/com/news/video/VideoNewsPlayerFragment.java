/*
 * Plays a news item's video in a VideoView it builds itself, starting from a given time.
 * newInstance puts the item and the start time in the arguments, and onCreateView reads both back.
 * onPause stores the position reached under the video's url in VideoConfig, which getPlayTime
 * reads back.
 */
package galvinex.com.news.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import galvinex.com.news.entity.NewsItem;

/**
 * Plays a news item's video (a stream url) inline, from where it was left off; the place reached is
 * kept in VideoConfig when the player pauses.
 */
public class VideoNewsPlayerFragment extends Fragment {
    private static final String ARG_NEWS = "news.item";
    private static final String ARG_TIME = "start_time";

    private VideoView videoView;
    private String url;

    /**
     * Both values go into the arguments, so they survive the fragment being recreated by the
     * system.
     */
    public static VideoNewsPlayerFragment newInstance(NewsItem news, int playTime) {
        VideoNewsPlayerFragment fragment = new VideoNewsPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_NEWS, news);
        args.putInt(ARG_TIME, playTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        url = ((NewsItem) getArguments().getSerializable(ARG_NEWS)).getVideoUrl();
        videoView = new VideoView(getContext());
        videoView.setVideoURI(Uri.parse(url));
        // The seek is asked for before start, so playback begins at the given millisecond rather
        // than at 0.
        videoView.seekTo(getArguments().getInt(ARG_TIME));
        videoView.start();
        return videoView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing and saved under the same url that
        // VideoConfig.getPlayTime looks up.
        new VideoConfig(getContext()).setPlayTime(url, videoView.getCurrentPosition());
        videoView.pause();
    }
}
