/*
 * Does the same job as RtmpFragment without a fragment. The constructor inflates
 * fragment_rtmp_live into the root view, takes a one-hour dim-screen wake lock and prepares the
 * ijkplayer view. The owner must relay its lifecycle through onPause, onResume and onDestroy,
 * which pause, resume or stop playback. The paused flag they set keeps a stream that prepares late
 * from starting.
 */
package com.renratix.goodluck.live

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.renratix.goodluck.R
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.widget.media.AndroidMediaController
import tv.danmaku.ijk.media.widget.media.IjkVideoView

class RtmpLiveView(mContext: Activity, rootView: ViewGroup, url : String) :
    ILiveView(mContext, rootView, url) {
    /**
     * Acquired with a one-hour timeout near the end of init.
     */
    val mWakeLock: PowerManager.WakeLock?
    val videoView : IjkVideoView
    private var paused = false
    init {
        val pm = mContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag")
        // Inflated with attachToRoot false and then added, after ILiveView's init has already
        // emptied rootView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_rtmp_live, rootView, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        rootView.addView(view)
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        videoView = view.findViewById(R.id.video)
        videoView.setMediaController(AndroidMediaController(mContext, false))
        videoView.setVideoURI(Uri.parse(url))
        videoView.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
                log("info" + what + extra)
                return false
            }

        })
        videoView.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
                log("error" + what + extra)
                return false
            }

        })
        // As in RtmpFragment, a stream that finishes preparing after onPause is not started.
        videoView.setOnPreparedListener {
            progressBar.visibility = View.GONE
            if (!paused) videoView.start()
        }
        mWakeLock?.acquire(3600000) //1hour

        play()
    }


    /**
     * Releases the lock first, then stops playback and ends the native profile begun in init.
     */
    override  fun onDestroy() {
        // The timed lock may already have expired
        mWakeLock?.let { if (it.isHeld) it.release() }
        videoView.stopPlayback()
        IjkMediaPlayer.native_profileEnd()
    }


    override fun onPause() {
        paused = true
        videoView.pause()
    }

    override fun onResume() {
        paused = false
        videoView.resume()
    }

    /**
     * Called at the end of init, before the stream has necessarily prepared; the prepared listener
     * also starts playback unless the view is paused.
     */
    private fun play() {
        videoView.start()
        videoView.resume()
    }
}
