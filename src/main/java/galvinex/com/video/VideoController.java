/*
 * Drives a VideoView inside a given root layout. It binds the title bar, bottom control bar, seek
 * bar, play buttons, cover image, loading spinner and swipe overlays, and turns taps, swipes and
 * seek-bar drags into play, pause, seek and volume changes. Playback goes through one shared HTTP
 * caching proxy; start marks the video as started and calls resume, which seeks to startTime,
 * plays and launches a polling thread. That thread and a timer thread for hiding the bars post to
 * a MessageHandler, so view updates run on the thread that built the controller. Pause, stop and
 * completion keep the resume point in startTime and report state changes to an optional
 * OnVideoPlayListener, and VideoStatus lets the playback flags be saved and restored.
 */
package galvinex.com.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoController {

    private static final String TAG = "VideoController";
    //触屏滑动 快进 最大长度
    private int maxLength = 400;
    private String url;//视频url
    private Activity context;
    private View backBtn;//返回按钮，包含标题和返回按钮
    private View bottomView;//播放控制的底部view，包含进度条、播放按钮、当前时间等
    private ViewGroup mRoot;//该controller的根view
    private String title;
    private ImageView videoImage;//视频截图
    private TextView curTimeTv;//当前播放时间
    private TextView titleTv;
    private TextView totalTimeTv;//总时间
    private ImageView startBtn;//底部播放或暂停按钮
    private ImageView largeStartBtn;//中间播放或暂停按钮
    private VideoView videoView;//播放器
    private SeekBar progressBar;//播放进度条
    private ImageView enlargeImg;
    private boolean isLandscape;
    private OnEnlargeClickListener onEnlargeClickListener;
    /**
     * Length in ms, set in onPrepared or restored by setVideoStatus; while it is 0, the polling
     * loop posts no progress updates and progress-to-time conversions give 0.
     */
    private int duration = 0;
    private AudioManager audioManager;
    private View forwardView;//显示快进的view
    private View volumeView;//显示音量的view
    /**
     * Cleared by doPause, or by the polling thread itself when reading the position throws; either
     * ends the polling loop.
     */
    private boolean isRunning;//循环显示当前播放进度
    private View loadingBar;//视频加载的progress条
    private boolean backBtnNotTriggled = false;//是否不触发backBtn的显示或隐藏
    private boolean isPauseCalled = false;//是否用户主动暂停
    /**
     * Set by start and cleared by cancelAutoPlayOnAttach and onComplete; here it is only logged
     * and carried in VideoStatus.
     */
    private boolean needAutoPalyOnDetach = false;//用户是否主动播放了视频
    /**
     * Static, so every controller in the process shares one cache server, created lazily by
     * getProxy.
     */
    private static HttpProxyCacheServer proxy;
    /**
     * False until start runs, and false again after completion; playOrPause uses it to choose
     * start over resume.
     */
    private boolean hasStarted = false;
    private MessageHandler mHandler;
    /**
     * True while the finger is on the seek bar; the hide timer waits on it so the bars stay up
     * during a drag.
     */
    private boolean inDraggingSeekBar = false;
    private boolean isSlideEnable = true;//是否开启左右滑动快进
    /**
     * Appears only in log messages here.
     */
    private String tag = "";
    /**
     * Delay in ms before the control bars hide by themselves.
     */
    private static final int SHOW_CONTROL_VIEW_TIME = 2500;
    /**
     * A single listener for both play buttons, the enlarge button and the back area; the back case
     * does nothing, and setOnBackBtnListener replaces this listener on backBtn.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_play_btn:
                case R.id.video_play_huge_btn:
                    playOrPause();
                    break;
                case R.id.video_enlarge_btn:
                    if (isLandscape) {//横屏点击进入竖屏
                        context.finish();
                    } else {
                        // The position is read before stop() pauses the player, and is passed on
                        // so the next screen can continue from it.
                        int curPos = getCurrentPosition();
                        Log.d(TAG, "onClick: " + curPos);
                        stop();
                        if (onEnlargeClickListener != null) {
                            onEnlargeClickListener.onEnlargeBtnClicked(url, title, curPos);
                        }
                    }
                    break;
                case R.id.video_back_ll:
                    break;
            }
        }
    };
    /**
     * Resume point in ms: set from lastPosition by doPause, by a seek-bar drag while paused, or by
     * setStartTime, and reset to 0 on completion.
     */
    private int startTime = 0;//开始位置，单位:ms
    private boolean hideVideoOnPause = false;
    /**
     * Saved and restored through VideoStatus and overwritten with the seek target when a
     * horizontal swipe ends.
     */
    private int currentPosition;

    /**
     * The up animations move the title bar and the down animations move the bottom bar; their end
     * listeners in initAnimation set the final visibility.
     */
    private Animation hideUpAnim;
    private Animation showUpAnim;
    private Animation hideDownAnim;
    private Animation showDownAnim;
    private OnVideoPlayListener mOnVideoPlayListener;
    /**
     * Position drawn by the last progress tick; doPause copies it into startTime, so a resume can
     * start up to one 250 ms poll before the real pause point.
     */
    private int lastPosition;


    /***
     * 获取http 缓存服务
     *
     * @param context
     * @return
     */
    public HttpProxyCacheServer getProxy(Context context) {
        // One cache server for all controllers, created on first use.
        return proxy == null ? (proxy = new HttpProxyCacheServer(context.getApplicationContext())) : proxy;
    }

    /**
     * Snapshot of the playback flags, duration and position, to be given back later to
     * setVideoStatus or reset.
     */
    public VideoStatus getVideoStatus() {
        return new VideoStatus(isPauseCalled, needAutoPalyOnDetach, hasStarted, duration, currentPosition);
    }

    public void setVideoStatus(VideoStatus videoStatus) {
        // Null restores a fresh state: all flags false, duration and position 0.
        if (videoStatus == null) {
            videoStatus = new VideoStatus(false, false, false, 0, 0);
        }
        isPauseCalled = videoStatus.isPauseCalled;
        needAutoPalyOnDetach = videoStatus.needAutoPalyOnDetach;
        hasStarted = videoStatus.hasStarted;
        duration = videoStatus.duration;
        currentPosition = videoStatus.currentPosition;
    }


    /**
     * @param activity
     * @param root
     * @param heightPixels  显示界面的高度
     * @param isLandScape   是否是横屏
     * @param videoTitle
     */
    public VideoController(final Activity activity, ViewGroup root, int heightPixels,
                           boolean isLandScape, String videoTitle) {
        this.context = activity;
        this.mRoot = root;
        // Example: heightPixels 600 gives maxLength 2400 pixels.
        this.maxLength = MAX_LENGTH_RATIO * heightPixels;//最大可滑动屏幕的四倍
        this.isLandscape = isLandScape;
        this.title = videoTitle;

        // findView needs mRoot, title and isLandscape assigned first; the handler is made last,
        // and only later calls such as start or showControlView start threads that post to it.
        findView();
        initAnimation();
        init();
        mHandler = new MessageHandler(this);
    }

    public void setTitle(String title) {
        this.title = title;
        // Also updates the label, which findView bound at construction.
        titleTv.setText(title);
    }

    public void hideBackBtn() {
        backBtn.setVisibility(View.GONE);
        // The flag keeps showControlView from showing the back button again; hideControlView can
        // still hide it.
        backBtnNotTriggled = true;
    }

    /**
     * 设置视频截图
     *
     * @param imageUrl
     */
    public void setImage(String imageUrl) {
        Log.d(TAG, "setImage: " + imageUrl);
        // The cover is made visible before loading starts, so it shows even while the image is
        // still loading.
        showVideoImage();
        ImageLoader.getInstance().displayImage(imageUrl, videoImage);
    }

    public void setVideoViewGoneOnPause(boolean hideVideoOnPause) {
        this.hideVideoOnPause = hideVideoOnPause;
        // True hides the video at once, not only at the next pause; false shows it again.
        videoView.setVisibility(hideVideoOnPause ? View.GONE : View.VISIBLE);
    }

    public void reset(VideoStatus videoStatus) {
        setVideoStatus(videoStatus);
        // Shows the restored duration, places the seek bar at startTime, and hides the bars right
        // away without animation.
        totalTimeTv.setText(getTime(duration));
        progressBar.setProgress(getProgressFromTime(startTime));
        hideControlView(false);
    }

    private void init() {
        // Until prepared, the seek bar is disabled and the cover and spinner stay up; this
        // callback caches the duration and clears them.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // 当prepar完成后，该方法触发
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, tag + ", seek to: " + startTime);
                videoView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                // Cached so the polling loop and the progress conversions do not have to query the
                // player each time.
                duration = videoView.getDuration();
                totalTimeTv.setText(getTime(videoView.getDuration()));
                progressBar.setEnabled(true);
                videoView.getCurrentPosition();
                loadingBar.setVisibility(View.GONE);
                videoImage.setVisibility(View.GONE);
                // Pins the surface buffer to the view's current pixel size.
                videoView.getHolder().setFixedSize(videoView.getWidth(), videoView.getHeight());
            }
        });
        //video error
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(context, R.string.video_error, Toast.LENGTH_LONG).show();
                loadingBar.setVisibility(View.GONE);
                // Returning false leaves the error unhandled for VideoView's own error handling;
                // this listener only hides the spinner and shows the toast.
                return false;
            }
        });
        //video complete
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onComplete");
                VideoController.this.onComplete();
            }
        });
    }

    private void findView() {
        // Each id must exist under mRoot; the volume bar is looked up inside volumeView.
        backBtn = mRoot.findViewById(R.id.video_back_ll);
        bottomView = mRoot.findViewById(R.id.video_bottom_control);
        videoImage = mRoot.findViewById(R.id.video_image);
        titleTv = mRoot.findViewById(R.id.video_title_tv);
        titleTv.setText(title);
        startBtn = mRoot.findViewById(R.id.video_play_btn);
        largeStartBtn = mRoot.findViewById(R.id.video_play_huge_btn);
        curTimeTv = mRoot.findViewById(R.id.video_current_time_tv);
        totalTimeTv = mRoot.findViewById(R.id.video_total_time_tv);
        progressBar = mRoot.findViewById(R.id.video_seekbar);
        // Disabled until onPrepared, so no drag can seek before the duration is known.
        progressBar.setEnabled(false);
        enlargeImg = mRoot.findViewById(R.id.video_enlarge_btn);
        enlargeImg.setImageResource(isLandscape ? R.drawable.smaller_btn : R.drawable.enlarge_btn);
        videoView = mRoot.findViewById(R.id.video_view);
        forwardView = mRoot.findViewById(R.id.video_controller_forward);
        forwardView.setVisibility(View.GONE);
        volumeView = mRoot.findViewById(R.id.video_controller_volume);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeBar = volumeView.findViewById(R.id.video_volume_seekbar);
        // The volume bar's range matches the music stream's index range, so its progress can be
        // set straight to a stream volume.
        volumeBar.setMax(maxVolume);
        volumeView.setVisibility(View.GONE);
        loadingBar = mRoot.findViewById(R.id.video_progress);
        setSlideControl();
        setSeekBarListener();
        largeStartBtn.setOnClickListener(mListener);
        startBtn.setOnClickListener(mListener);
        backBtn.setOnClickListener(mListener);
        enlargeImg.setOnClickListener(mListener);
    }

    public void setOnBackBtnListener(View.OnClickListener listener) {
        // Replaces mListener on the back area, whose own back case does nothing.
        backBtn.setOnClickListener(listener);
    }

    private void setSeekBarListener() {
        // The latest progress is kept in the listener's field during the drag and turned into
        // milliseconds only when the finger lifts.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback halts for the whole drag; onStopTrackingTouch restarts it unless the
                // user had paused.
                videoView.pause();
                inDraggingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = getPositionFromProgress(progress);
                videoView.seekTo(position);
                Log.d(TAG, "tracking seek to: " + position);
                // A video paused by the user stays paused, and a later resume starts from here.
                if (isPauseCalled) {
                    // A video paused by the user stays paused, and a later resume starts from
                    // here.
                    startTime = position;
                } else {
                    videoView.start();
                }
                inDraggingSeekBar = false;
                // The listener sees the new position at once, without waiting for the next poll.
                onVideoProgressChanged(position);
            }
        });
    }

    /**
     * 设置 左右滑动快进 或者 调节音量
     */
    private void setSlideControl() {
        // Consumes every touch on the root. ACTION_DOWN records the start state, ACTION_MOVE fixes
        // a direction once the finger has moved far enough, then seeks on horizontal moves or sets
        // the volume on vertical ones, and ACTION_UP commits the seek, hides the volume overlay
        // or, for a plain tap, shows the control bars.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            private int moveCount = 0;
            private float touchDownX;
            private float touchDownY;
            // Time in ms of the previous horizontal move event, used to compute finger speed; this
            // field hides the controller's startTime field inside the listener.
            private long startTime;
            private float startX;
            private boolean onDragging = false;
            private boolean startOnDragging = false;
            final int DIR_HORIZONTAL = 1;
            final int DIR_VERTICAL = 2;
            final int DIR_NOTHING = 0;
            private int dir = DIR_NOTHING;
            // startVolume is the stream volume at touch down and onForwardPosition is the latest
            // seek target computed during the swipe.
            private int startVolume, positionOnDown, onForwardPosition;
            private boolean isVideoPlayingWhenTouchDown = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Read before any move, because onForward pauses the player; a swipe that
                        // began on a paused video must not seek or restart it.
                        isVideoPlayingWhenTouchDown = videoView.isPlaying();
                        moveCount = 0;
                        startOnDragging = false;
                        onDragging = false;
                        dir = DIR_NOTHING;
                        touchDownX = x;
                        startX = x;
                        touchDownY = y;
                        positionOnDown = videoView.getCurrentPosition();
                        // Each swipe seeks from the playback position, in a tag made anew.
                        forwardView.setTag(null);
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isSlideEnable) {
                            // With sliding off, dir stays at nothing, so lifting the finger still
                            // shows the control bars.
                            dir = DIR_NOTHING;
                            return true;
                        }
                        //判断move距离
                        if (!startOnDragging && getDistance(touchDownX, x, touchDownY, y) > videoView.getHeight() / 10) {
                            startOnDragging = true;
                            if (Math.abs(touchDownX - x) > Math.abs(touchDownY - y)) {
                                dir = DIR_HORIZONTAL;//水平滑动，快进
                            } else {
                                dir = DIR_VERTICAL;//上下滑动，调节音量
                            }
                            Log.d(TAG, "CHANGING DIR:" + dir);
                        }
                        if (dir == DIR_HORIZONTAL) {
                            if (isVideoPlayingWhenTouchDown) {
                                long now = System.currentTimeMillis();
                                // Speed is pixels per millisecond since the previous move. When
                                // startTime is 0 the call passes -1, and getForwardGap takes its
                                // absolute value: 10, clamped to the top multiplier 4.
                                onForwardPosition = onForward(x - startX,
                                        startTime == 0 ? -1 : (x - startX) / (now - startTime));
                                // Moving startX and startTime forward makes each call add only the
                                // change since the last event.
                                startTime = now;
                                startX = x;
                            }
                        } else if (dir == DIR_VERTICAL) {
                            // The distance is measured from the touch-down point, with upward
                            // movement positive, so the volume is recomputed from startVolume
                            // instead of adding up.
                            onVolume(startVolume, touchDownY - y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (dir) {
                            case DIR_NOTHING:
                                // A tap with no drag shows the bars, which then hide on their own
                                // timer.
                                showControlView();//显示底部进度条
                                break;
                            case DIR_HORIZONTAL:
                                // A swipe over a paused video did not seek, so release does nothing.
                                if (!isVideoPlayingWhenTouchDown) {
                                    break;
                                }
                                // The seek target is kept in currentPosition.
                                currentPosition = onForwardPosition;
                                onForwardTouchUp(currentPosition);//松开后跳转到对应时间
                                break;
                            case DIR_VERTICAL:
                                // The volume was already applied while moving; release only hides
                                // the overlay.
                                onVolumeTouchUp();
                                break;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Euclidean distance truncated to whole pixels.
     */
    private int getDistance(float x1, float x2, float y1, float y2) {
        return (int) Math.sqrt((Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)));
    }

    /**
     * 计算进度对应的时间，单位ms
     *
     * @param progress
     * @return
     */
    private int getPositionFromProgress(int progress) {
        Log.d(TAG, "getPositionFromProgress:" + progress + ", " + duration);
        // MAX_PROGRESS is a float, so the division keeps its fraction. Example: progress 250 with
        // duration 80000 gives 250 / 1000 * 80000 = 20000 ms.
        return (int) (progress / MAX_PROGRESS * duration);
    }

    private int getProgressFromTime(int position) {
        // The inverse of getPositionFromProgress, but divided by the player's current duration
        // instead of the cached one. Example: 20000 ms of 80000 gives 250.
        return (int) ((float) position / videoView.getDuration() * MAX_PROGRESS);
    }

    //左右滑动 ，松开后影响进度条和显示的当前时间
    private void onForwardTouchUp(int position) {
        // Updates the labels and the bar at once, ahead of the next poll.
        curTimeTv.setText(getTime(position));
        progressBar.setProgress(getProgressFromTime(position));
        forwardView.setVisibility(View.GONE);
        Log.d(TAG, "forward seek to: " + position);
        videoView.seekTo(position);
        // Always resumes playback, since this path runs only when the video was playing at touch
        // down.
        videoView.start();
    }

    private void onVolumeTouchUp() {
        // Hides the overlay that onVolume made visible.
        volumeView.setVisibility(View.GONE);
    }

    /**
     * Each call adds only the delta since the previous move event, because the caller moves startX
     * forward. The running result lives in the forwardView tag. Each swipe's tag is seeded from
     * the playback position when it is created, and later calls build on tag.position.
     */
    private int onForward(float distanceX, float speedX) {
        videoView.pause();
        forwardView.setVisibility(View.VISIBLE);
        ForwardViewTag tag = (ForwardViewTag) forwardView.getTag();
        if (tag == null) {
            tag = new ForwardViewTag(forwardView);
            tag.position = videoView.getCurrentPosition();
            forwardView.setTag(tag);
        }
        int basePosition = tag.position;
        // Keeps the base within 0 and the cached duration.
        basePosition = Math.max(Math.min(basePosition, duration), 0);
        int gap = getForwardGap(distanceX, duration, speedX);
        int position = basePosition + gap;
        Log.d(TAG, "forward:" + distanceX + ", " + gap);
        tag.currentTimeTv.setText(getTime(position));
        tag.totalTimeTv.setText(" / " + getTime(duration));
        int progress = getProgressFromTime(position);
        tag.seekBar.setProgress(progress);
        // The icon follows the sign of this move's delta, so reversing direction mid-swipe flips
        // the arrow.
        if (distanceX > 0) {
            tag.forwardImg.setImageResource(R.drawable.ffd);
        } else {
            tag.forwardImg.setImageResource(R.drawable.bkw);
        }
        // Stored so the next move event builds on this result.
        tag.position = position;
        return position;
    }

    /**
     * 计算快进或者快退效果
     *
     * @param distanceX 距离
     * @param duration  总时间
     * @param speedX    手指移动速度
     * @return 快进长度的数值
     */
    private int getForwardGap(float distanceX, int duration, float speedX) {
        // The int cast runs before the multiplier, which is the absolute speed times 10, truncated
        // and clamped to 1 through 4. Example: 120 px with maxLength 2400 and duration 60000 gives
        // 3000 ms; at 0.25 px/ms the multiplier is 2, so the gap is 6000 ms.
        return (int) ((distanceX / maxLength) * duration) * Math.max(Math.min(Math.abs((int) (speedX * 10)), 4), 1);
    }

    private int onForward(float distanceX, float speedX, int basePosition) {
        videoView.pause();
        if (videoView.getDuration() <= 0 && basePosition == 0) {
            basePosition = currentPosition;
        }
        forwardView.setVisibility(View.VISIBLE);
        ForwardViewTag tag = (ForwardViewTag) forwardView.getTag();
        if (tag == null) {
            tag = new ForwardViewTag(forwardView);
            forwardView.setTag(tag);
        }
        int position = basePosition + getForwardTime(distanceX, duration, speedX);
        if (position < 0) {
            position = 0;
        }
        Log.d(TAG, "forward:" + distanceX + ", " + duration + ", " + basePosition + ", " + getForwardTime(distanceX, duration, speedX) + ", " + position);
        tag.currentTimeTv.setText(getTime(position));
        tag.totalTimeTv.setText(" / " + getTime(duration));
        int progress = getProgressFromTime(position);
        tag.seekBar.setProgress(progress);
        if (distanceX > 0) {
            tag.forwardImg.setImageResource(R.drawable.ffd);
        } else {
            tag.forwardImg.setImageResource(R.drawable.bkw);
        }
        return position;
    }

    /**
     * 计算快进或者快退效果
     *
     * @param distanceX 距离
     * @param duration  总时间
     * @param speedX    手指移动速度
     * @return 快进长度的数值
     */
    private int getForwardTime(float distanceX, int duration, float speedX) {
        return (int) ((distanceX / maxLength) * duration) * Math.max(Math.min((int) (speedX * 10), 4), 1);
    }

    //返回格式化时间，“00:00”格式
    private String getTime(int millis) {
        // Zero or negative input shows an empty label instead of "00:00".
        if (millis <= 0) {
            return "";
        }
        // Minutes are not folded into hours. Example: 125000 ms gives "02:05", and 3725000 ms
        // gives "62:05".
        millis = millis / 1000;
        int min = millis / 60;
        String sec = (millis % 60) < 10 ? ("0" + millis % 60) : ("" + millis % 60);
        return min < 10 ? ("0" + min + ":" + sec) : (min + ":" + sec);
    }

    private int getVolumeUp(float distance, int maxVolume) {
        // A drag equal to the video's height spans the whole volume range. Example: max 15, height
        // 600 and a 200 px drag give +5.
        return (int) (maxVolume * distance / videoView.getHeight());
    }

    private void onVolume(int startVolume, float distanceY) {
        volumeView.setVisibility(View.VISIBLE);
        // The volume bar is cached in volumeView's tag after the first lookup.
        SeekBar bar = (SeekBar) volumeView.getTag();
        if (bar == null) {
            bar = volumeView.findViewById(R.id.video_volume_seekbar);
            volumeView.setTag(bar);
        }
        int volume = startVolume + getVolumeUp(distanceY, bar.getMax());
        //将音量提高到指定的值
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        bar.setProgress(volume);
    }

    /**
     * view onDetach时，停止播放
     */
    public void addPauseOnDetached() {
        // Each call adds another listener; detaching stops playback and shows the cover, and
        // attaching only logs.
        videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Log.d(TAG, "onViewAttachedToWindow: " + tag + needAutoPalyOnDetach);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                Log.d(TAG, "onViewDetachedFromWindow: " + tag + needAutoPalyOnDetach);
                stop();
            }
        });
    }

    /**
     * 请使用start方法，否则影像逻辑错乱
     *
     * @param url
     */
    public void setUrl(String url) {
        Log.d(TAG, "setUrl: " + url);
        // The original URL is kept for the enlarge callback; the player gets the proxy's URL. A
        // null URL leaves the player's source unchanged, and nothing plays until start.
        this.url = url;
        if (url != null) {
            //通过 proxy.getProxyUrl 返回一个可播放的本地代理url
            url = getProxy(context).getProxyUrl(url);
            videoView.setVideoPath(url);
        }
    }

    private void onComplete() {
        Log.d(TAG, tag + "on complete");
        // stop() fires FLAG_PAUSE and sets startTime and isPauseCalled first; the resets below
        // must follow it, so a replay starts from 0 and the listener then gets FLAG_COMPLETE.
        stop();
        hasStarted = false;
        isPauseCalled = false;
        needAutoPalyOnDetach = false;
        startTime = 0;//重置
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onVideoStateChanged(OnVideoPlayListener.FLAG_COMPLETE);
        }
    }

    private void startThread() {
        // Polls every 250 ms and posts a progress tick only while the position is below the cached
        // duration. The loop ends when isRunning is cleared or reading the position throws, and
        // then posts WHAT_COMPLETE, which hides the spinner.
        isRunning = true;
        new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (videoView.getCurrentPosition() < duration) {
                            mHandler.obtainMessage(MessageHandler.WHAT_SET_PROGRESS).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isRunning = false;
                    }
                }
                mHandler.obtainMessage(MessageHandler.WHAT_COMPLETE).sendToTarget();
            }
        }.start();
    }

    /**
     * 从指定位置播放
     *
     * @param position
     */
    public void resume(final int position) {
        // Recorded so a later pause or resume has a defined starting point, and clears the
        // user-pause flag so the spinner can show while loading.
        startTime = position;
        isPauseCalled = false;
        Log.d(TAG, tag + ", resume: " + startTime);
        videoView.seekTo(position);
        videoView.start();
        startBtn.setImageResource(R.drawable.pause_btn);
        // The large center button is shown only while paused.
        largeStartBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        hideVideoImage();
        startThread();
        if (hideVideoOnPause) {
            // Undoes the hiding done in doPause.
            videoView.setVisibility(View.VISIBLE);
        }
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onVideoStateChanged(OnVideoPlayListener.FLAG_PLAY);
        }
    }

    /**
     * @see #resume(int)
     */
    public void resume() {
        // Continues from the last recorded startTime, which is 0 before any pause.
        resume(startTime);
    }

    public void doPause(boolean showImage) {
        isRunning = false;
        // Saves the last polled position, not a fresh read, as the point to resume from.
        startTime = lastPosition;
        Log.d(TAG, tag + "pause: " + startTime);
        videoView.pause();
        startBtn.setImageResource(R.drawable.play_btn);
        largeStartBtn.setVisibility(View.VISIBLE);
        // The bars hide at once, without animation, whenever playback pauses.
        hideControlView(false);
        if (showImage) {
            showVideoImage();
        }
        if (hideVideoOnPause) {
            videoView.setVisibility(View.GONE);
        }
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onVideoStateChanged(OnVideoPlayListener.FLAG_PAUSE);
        }
    }

    private void pauseByUser(boolean showImage) {
        Log.d(TAG, tag + " paused by user");
        // A pause the user asks for also cancels the play-on-attach flag before pausing.
        cancelAutoPlayOnAttach();
        pause(showImage);
    }

    public void pause(boolean showImage) {
        // Marks the pause as chosen, which keeps the loading spinner hidden and makes a seek-bar
        // drag keep the video paused.
        isPauseCalled = true;
        doPause(showImage);
    }

    public void cancelAutoPlayOnAttach() {
        needAutoPalyOnDetach = false;
    }

    public void stop() {
        Log.d(TAG, tag + "stop");
        // Only pauses and shows the cover; the player and its source stay as they are.
        pause(true);
    }

    public void start() {
        Log.d(TAG, tag + "start: " + startTime);
        needAutoPalyOnDetach = true;
        hasStarted = true;
        // The hide timer is started before playback, so the bars go away SHOW_CONTROL_VIEW_TIME ms
        // after the first start.
        waitToHideControlView(SHOW_CONTROL_VIEW_TIME);
        resume();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    private void playOrPause() {
        // Three cases: never started runs start, playing pauses as a user pause with the cover,
        // and anything else resumes from startTime.
        if (!hasStarted) {
            start();
        } else if (videoView.isPlaying()) {
            //pause
            Log.d(TAG, tag + "play or pause");
            pauseByUser(true);
        } else {
            //start
            resume();
        }
    }

    private void showVideoImage() {
        videoImage.setVisibility(View.VISIBLE);
    }

    private void hideVideoImage() {
        videoImage.setVisibility(View.GONE);
    }

    private void showProgressBarIfNotPlaying(boolean isLastPosition) {
        // The final message from the polling thread always hides the spinner.
        if (isLastPosition) {
            loadingBar.setVisibility(View.GONE);
            return;
        }
        if (isPauseCalled) {
            loadingBar.setVisibility(View.GONE);//用户主动暂停，不显示加载进度
        } else if (!videoView.isPlaying()) {
            // Not playing and not paused by the user most likely means buffering.
            loadingBar.setVisibility(View.VISIBLE);//videoView没有播放，有可能是正在加载，显示加载条
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void setProgress() {
        // VideoView reports -1 as its duration before it is prepared, so no tick is drawn then.
        if (videoView.getDuration() < 0) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int progress = getProgressFromTime(position);
        progressBar.setProgress(progress);
        curTimeTv.setText(getTime(position));
        onVideoProgressChanged(position);
        // Kept for doPause, which uses it as the resume point.
        lastPosition = position;
    }

    public void disableSlideControl() {
        isSlideEnable = false;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    private void initAnimation() {
        // View animations do not change visibility, so each end listener sets the final GONE or
        // VISIBLE state.
        hideUpAnim = AnimationUtils.loadAnimation(context, R.anim.hide_up);
        hideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showDownAnim = AnimationUtils.loadAnimation(context, R.anim.show_down);
        showDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideDownAnim = AnimationUtils.loadAnimation(context, R.anim.hide_down);
        hideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showUpAnim = AnimationUtils.loadAnimation(context, R.anim.show_up);
        showUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Starts true although the bars may be visible, so the first showControlView call returns
     * early until a hide has run.
     */
    private boolean isControlViewShown = true;

    private void hideControlView(boolean withAnimation) {
        Log.d(TAG, "hideControlView: " + tag + isControlViewShown);
        // Guarded by the flag, so repeated hides do nothing and do not restart the animations.
        if (isControlViewShown) {
            isControlViewShown = false;
            if (withAnimation) {
                backBtn.startAnimation(hideUpAnim);
                bottomView.startAnimation(hideDownAnim);
            } else {
                backBtn.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    private void waitToHideControlView(final int waitTime) {
        // Every call starts its own timer thread; each posts WHAT_HIDE when it finishes.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //等待中，正在拖拽seekbar
                while (inDraggingSeekBar) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(MessageHandler.WHAT_HIDE);
            }
        }.start();
    }

    public void showControlView() {
        showControlView(SHOW_CONTROL_VIEW_TIME);
    }

    private void showControlView(int hideControlTime) {
        Log.d(TAG, "showControlView: " + isControlViewShown);
        // When the bars are already shown this returns without starting a new timer.
        if (isControlViewShown) {
            return;
        }
        isControlViewShown = true;
        // The back button stays hidden after hideBackBtn, while the bottom bar is still shown.
        if (!backBtnNotTriggled) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.startAnimation(showDownAnim);
        }
        bottomView.setVisibility(View.VISIBLE);
        bottomView.startAnimation(showUpAnim);
        waitToHideControlView(hideControlTime);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener l) {
        mOnVideoPlayListener = l;
    }

    private void onVideoProgressChanged(int position) {
        if (mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onVideoPlaying(position);
        }
    }

    /**
     * Holds the controller weakly, so queued ticks from the background threads do not keep it
     * alive; messages that arrive after it is collected are ignored.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<VideoController> reference;
        static final int WHAT_SET_PROGRESS = 1;
        static final int WHAT_HIDE = 2;
        static final int WHAT_COMPLETE = 3;

        MessageHandler(VideoController controller) {
            reference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController controller = reference.get();
            if (controller != null && controller.videoView != null) {
                switch (msg.what) {
                    case WHAT_SET_PROGRESS:
                        controller.setProgress();
                        // After each progress tick the spinner shows only if the player is not
                        // playing and the user did not pause.
                        controller.showProgressBarIfNotPlaying(false);
                        break;
                    case WHAT_HIDE:
                        controller.hideControlView(true);
                        break;
                    case WHAT_COMPLETE:
                        controller.showProgressBarIfNotPlaying(true);
                        break;
                }
            }
        }
    }

    /**
     * Gets FLAG_PLAY, FLAG_PAUSE and FLAG_COMPLETE through onVideoStateChanged, and positions in
     * ms through onVideoPlaying on each tick or seek.
     */
    public interface OnVideoPlayListener {
        int FLAG_PLAY = 1;
        int FLAG_PAUSE = 2;
        int FLAG_COMPLETE = 3;

        void onVideoStateChanged(int curState);

        void onVideoPlaying(int position);
    }

    public Map<String, View> getSharedElements() {
        // Keyed by transition name; below Lollipop the map is empty, and two views with the same
        // name would leave only the last one.
        Map<String, View> map = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            map.put(titleTv.getTransitionName(), titleTv);
            map.put(videoImage.getTransitionName(), videoImage);
        }
        return map;
    }

    public void setOnEnlargeClickListener(OnEnlargeClickListener l) {
        this.onEnlargeClickListener = l;
    }

    public interface OnEnlargeClickListener {
        /**
         * Gets the original URL, not the proxy one, and the position in ms read just before the
         * stop.
         */
        void onEnlargeBtnClicked(String url, String title, int position);
    }

    /**
     * Multiplies heightPixels to give maxLength in the constructor.
     */
    private static final int MAX_LENGTH_RATIO = 4;//横向滑动最大倍率Weight * ratio
    /**
     * Progress scale of the seek bars; a float so progress conversions divide without truncating.
     */
    private static final float MAX_PROGRESS = 1000;
}
