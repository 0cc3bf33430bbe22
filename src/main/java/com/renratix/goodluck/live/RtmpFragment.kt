/*
 * Embeds a stream player in a fragment that getInstance creates with the URL in its arguments.
 * onViewCreated takes a one-hour dim-screen wake lock, wires the fullscreen and close buttons, and
 * prepares the ijkplayer view. The lifecycle callbacks pause and resume the player. onDestroy
 * stops it, ends the native profile and releases the lock. The close button requires the fragment
 * to be a child of another fragment.
 */
package com.renratix.goodluck.live

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.widget.media.AndroidMediaController
import tv.danmaku.ijk.media.widget.media.IjkVideoView

class RtmpFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rtmp_live, container, false)
    }
    /**
     * Created and acquired with a 3,600,000 ms timeout in onViewCreated, so it lapses on its own
     * after one hour.
     */
    var mWakeLock: PowerManager.WakeLock? = null

    /**
     * Set in onViewCreated; onPause, onResume and onDestroy assume that has already run.
     */
    lateinit var video : IjkVideoView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not built by getInstance or lacks the "url" argument.
        val url = arguments!!.getString("url")!!
        val pm = activity!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag")
        mWakeLock?.acquire(3600000) //1hour

        video = findViewById(R.id.video) as IjkVideoView
        findViewById(R.id.btn_fullscreen).setOnClickListener{
            // Pauses this copy before the full-screen activity opens its own player for the same
            // URL.
            video.pause()
            FullScreenRtmpActivity.start(context!!, url)
        }

        findViewById(R.id.btn_close).setOnClickListener{
            // commitNow removes the fragment synchronously, and the state-loss variant lets that
            // happen even after the host's state is saved.
            parentFragment!!.childFragmentManager
                .beginTransaction()
                .remove(this)
                .commitNowAllowingStateLoss()
        }
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        val mediaController = AndroidMediaController(context, false)
        video.setMediaController(mediaController)
        video.setVideoURI(Uri.parse(url))
        video.setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
                log("info" + what + extra)
                return false
            }

        })
        video.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
                log("error" + what + extra)
                return false
            }

        })
        video.setOnPreparedListener {
            findViewById(R.id.progressBar).visibility = View.GONE
            // A stream that becomes ready while hasPaused is set is not started here.
            if(!hasPaused) {
                video.start()
            }
        }
        play()
    }


    override fun onDestroy() {
        super.onDestroy()
        video.stopPlayback()
        IjkMediaPlayer.native_profileEnd()
        // The timed lock may already have expired
        mWakeLock?.let { if (it.isHeld) it.release() }
    }


    override fun onPause() {
        super.onPause()
        video.pause()
    }

    override fun onResume() {
        super.onResume()
        video.resume()
    }

    private fun play() {
        video.start()
        video.resume()
    }

    companion object {
        fun getInstance(url : String) : RtmpFragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            val fragment = RtmpFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
