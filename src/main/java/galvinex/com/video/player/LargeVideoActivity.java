/*
 * Plays one video in a full-screen activity configured from its launching intent's extras.
 * onCreate builds a VideoController over the layout root, sized to the display width, and starts
 * it at the requested millisecond offset. The position is captured on pause and, on destroy,
 * posted as a VideoPositionEvent over EventBus before the controller is stopped. When the intent
 * asks for it, an OrientationManager ends the activity once the device is held upright again.
 */
package galvinex.com.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import galvinex.com.video.R;
import galvinex.com.video.VideoController;
import galvinex.com.video.VideoPositionEvent;

import org.greenrobot.eventbus.EventBus;

public class LargeVideoActivity extends Activity {

    private static final String TAG = "LargeVideoActivity";

    private VideoController controller;
    public static final String EXTRA_VIDEO_URL = "extra.url";
    public static final String EXTRA_VIDEO_MS = "extra.ms";
    public static final String EXTRA_VIDEO_IMG = "extra.img";
    public static final String EXTRA_VIDEO_TITLE = "extra.title";
    public static final String EXTRA_NEWS_NEED_ORIENTATION = "extra.orientation";

    private OrientationManager mOrientationManager;
    /**
     * Set only in onPause, so onDestroy posts the position as of the last pause, which Android
     * always runs before destroy.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_layout);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_VIDEO_URL);
        // A missing start offset defaults to 0.
        int ms = intent.getIntExtra(EXTRA_VIDEO_MS, 0);
        String img = intent.getStringExtra(EXTRA_VIDEO_IMG);
        String title = intent.getStringExtra(EXTRA_VIDEO_TITLE);

        Log.d(TAG, "start time: " + ms);

        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        // The width passed is the display width in pixels; source, poster and offset are all set
        // before start() is called.
        controller = new VideoController(this, findViewById(R.id.video_root), display.getWidth(), true, title);
        controller.setUrl(url);
        controller.setImage(img);
        controller.setStartTime(ms);
        controller.start();

        controller.setOnBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // close the full-screen player when the device is turned back to portrait
        if (intent.getBooleanExtra(EXTRA_NEWS_NEED_ORIENTATION, false)) {
            // Passing false makes the manager assume the device starts sideways, so it fires only
            // after readings show the device upright, and that change closes the activity.
            mOrientationManager = new OrientationManager(this, new OrientationManager.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(boolean isPortrait) {
                    if (isPortrait) {
                        finish();
                    }
                }
            }, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one straight after onCreate has already
        // called start().
        controller.resume();
        controller.showControlView();
        if (mOrientationManager != null) {
            mOrientationManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentPosition = controller.getCurrentPosition();
        if (mOrientationManager != null) {
            mOrientationManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "post: " + currentPosition);
        EventBus.getDefault().post(new VideoPositionEvent("", currentPosition));
        controller.stop();
    }

    public static void start(Context context, String url, String videoTitle, int startMs) {
        context.startActivity(getIntent(context, url, videoTitle, startMs));
    }

    public static void start(Context context, String url, String videoTitle, int startMs, boolean needOrientation) {
        Intent intent = getIntent(context, url, videoTitle, startMs);
        intent.putExtra(EXTRA_NEWS_NEED_ORIENTATION, needOrientation);
        context.startActivity(intent);
    }

    /**
     * Builds the intent that onCreate reads back; the orientation flag is not put here, and
     * onCreate then reads it as false.
     */
    private static Intent getIntent(Context context, String url, String videoTitle, int startMs) {
        Intent intent = new Intent(context, LargeVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, url);
        intent.putExtra(EXTRA_VIDEO_TITLE, videoTitle);
        intent.putExtra(EXTRA_VIDEO_MS, startMs);
        return intent;
    }
}
