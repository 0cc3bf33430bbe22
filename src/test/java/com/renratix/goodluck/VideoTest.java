/*
 * Exercises the video player screens and the live-stream views under Robolectric.
 * LargeVideoActivity plays a URL from its intent, and its play button toggles between START and
 * PAUSE on the shadow VideoView. Its controller maps a horizontal swipe on the root view, and a
 * seek-bar drag, onto seekTo; both work from the current position and keep a pause. RtmpLiveView
 * and FullScreenRtmpActivity put an IjkVideoView into place, which plays after idle and returns to
 * the idle state once paused and destroyed. YoutubeLiveView leaves its container empty.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renratix.goodluck.live.FullScreenRtmpActivity;
import com.renratix.goodluck.live.RtmpLiveView;
import com.renratix.goodluck.live.YoutubeLiveView;

import galvinex.com.video.VideoController;
import galvinex.com.video.player.LargeVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class VideoTest extends AppTest {
    @Test
    public void largeVideoPlaysAndPausesAUrlThroughItsController() {
        // The video address is on the shared test server, so the player receives a URL that the
        // test can compare.
        String url = server.baseUrl() + "/video/draw.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeVideoActivity.class)
                .putExtra(LargeVideoActivity.EXTRA_VIDEO_URL, url).putExtra(LargeVideoActivity.EXTRA_VIDEO_TITLE, "GD draw");
        LargeVideoActivity activity = Robolectric.buildActivity(LargeVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(galvinex.com.video.R.id.video_view));
        assertEquals(url, video.getVideoPath());
        assertEquals("GD draw", ((TextView) activity.findViewById(galvinex.com.video.R.id.video_title_tv)).getText().toString());
        // Playback has already started after setup, with no click needed.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(galvinex.com.video.R.id.video_play_btn).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.findViewById(galvinex.com.video.R.id.video_play_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void swipesAndSeekBarDragsSeekFromWhereTheVideoIsAndKeepAPause() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeVideoActivity.class)
                .putExtra(LargeVideoActivity.EXTRA_VIDEO_URL, server.baseUrl() + "/video/draw.mp4");
        LargeVideoActivity activity = Robolectric.buildActivity(LargeVideoActivity.class, intent).setup().get();
        VideoView view = activity.findViewById(galvinex.com.video.R.id.video_view);
        ShadowVideoView video = shadowOf(view);
        // The duration is set on the shadow and onPrepared is called by hand, so the controller
        // knows the 60-second length that seeking is scaled by.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);
        view.seekTo(30000);                                 // the video has played to 0:30
        ViewGroup root = activity.findViewById(galvinex.com.video.R.id.video_root);
        swipe(root, 100);
        // A 100-pixel swipe to the right moves playback forward from 30000 ms and keeps it
        // playing.
        assertTrue(view.getCurrentPosition() > 30000);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(galvinex.com.video.R.id.video_play_btn).performClick();
        int paused = view.getCurrentPosition();
        swipe(root, 100);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // While paused, the same swipe neither resumes playback nor changes the position.
        assertEquals(paused, view.getCurrentPosition());

        SeekBar bar = activity.findViewById(galvinex.com.video.R.id.video_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The resulting 45000 ms is 750 thousandths of the 60000 ms duration.
        bar.setProgress(750);
        drag.onStopTrackingTouch(bar);
        // Ending the drag does not resume playback; only the play button does.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.findViewById(galvinex.com.video.R.id.video_play_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The position set by the drag survives the resume.
        assertEquals(45000, view.getCurrentPosition());

        // A second controller is built on the same root only to apply
        // setVideoViewGoneOnPause(false), after which the video view stays visible.
        new VideoController(activity, root, 320, true, "").setVideoViewGoneOnPause(false);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** A horizontal swipe to the right over the video, and its release. */
    private static void swipe(View root, int distance) {
        View.OnTouchListener touch = shadowOf(root).getOnTouchListener();
        // The three events run at 0, 10 and 20 ms with y fixed at 100, so only the x movement of
        // distance pixels is seen; for example, 100 moves x from 100 to 200.
        touch.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch.onTouch(root, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + distance, 100, 0));
        touch.onTouch(root, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + distance, 100, 0));
    }

    @Test
    public void liveViewsFillTheirContainerWithThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container starts with a TextView, so the check at the end shows that the YouTube
        // view clears everything, not just its own player.
        container.addView(new TextView(activity));
        RtmpLiveView live = new RtmpLiveView(activity, container, "rtmp://live.example/gd");
        IjkVideoView player = container.findViewById(R.id.video);
        // The stream URI is set when the view is built, but playing is asserted only after idle.
        assertEquals(Uri.parse("rtmp://live.example/gd"), player.getVideoUri());
        idle();
        assertTrue(player.isPlaying());
        live.onPause();
        assertFalse(player.isPlaying());
        live.onDestroy();
        // onPause stops playback, and onDestroy returns the player to STATE_IDLE.
        assertEquals(IjkVideoView.STATE_IDLE, player.getCurrentState());

        new YoutubeLiveView(activity, container, "https://www.youtube.com/watch?v=abc", 0);
        // YoutubeLiveView leaves the container with no children.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullScreenStreamIsClosedWithItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenRtmpActivity.class).putExtra("url", "rtmp://live.example/gd");
        ActivityController<FullScreenRtmpActivity> screen = Robolectric.buildActivity(FullScreenRtmpActivity.class, intent).setup();
        IjkVideoView player = screen.get().findViewById(R.id.video);
        idle();
        assertTrue(player.isPlaying());
        screen.get().findViewById(R.id.btn_close).performClick();
        // The close button is clicked first, and the controller then takes the activity down to
        // destroy; the player must end up idle.
        screen.pause().stop().destroy();
        assertEquals(IjkVideoView.STATE_IDLE, player.getCurrentState());
    }
}
