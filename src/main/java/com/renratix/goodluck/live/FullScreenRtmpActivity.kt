/*
 * Plays a stream URL full screen with the ijkplayer video view until the close button finishes the
 * activity. start() passes the URL as the "url" extra. onCreate wires the player to that URL and
 * hides the system bars. The lifecycle methods then pause, resume and finally stop the same view.
 * The native profile begun in onCreate is ended in onDestroy.
 */
package com.renratix.goodluck.live

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.renratix.goodluck.R
import galvinex.com.news.components.BaseActivity
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.widget.media.AndroidMediaController
import tv.danmaku.ijk.media.widget.media.IjkVideoView

class FullScreenRtmpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rtmp_fullscreen)
        findViewById<View>(R.id.btn_close).setOnClickListener{

            finish()
        }
        val url = intent.getStringExtra("url")
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        val mediaController = AndroidMediaController(this, false)
        video = findViewById(R.id.video)

        video!!.setMediaController(mediaController)
        video!!.setVideoURI(Uri.parse(url))

        video!!.setOnInfoListener { _, _, _ -> false }
        video!!.setOnErrorListener { _, _, _ -> false }
        // The progress bar stays visible until the player reports the stream prepared, and
        // playback is started again at that point.
        video!!.setOnPreparedListener {
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            video!!.start()
        }
        play()
        window.decorView.also { decorView ->
            hideSystemUI(decorView)

        }

    }

    /**
     * Requests immersive sticky mode, so the bars stay hidden and show only briefly after a swipe,
     * while the layout keeps the full-screen size.
     */
    private fun hideSystemUI(decorView: View) {
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                // Keep the app content behind the bars even if user swipes them up
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Stops playback before ending the native profile that onCreate began.
     */
    override fun onDestroy() {
        super.onDestroy()
        video?.stopPlayback()
        IjkMediaPlayer.native_profileEnd()
    }

    override fun onPause() {
        super.onPause()
        video?.pause()
    }

    override fun onResume() {
        super.onResume()
        video?.resume()
    }

    private fun play() {
        video?.start()
        video?.resume()
    }

    /**
     * Assigned in onCreate; the lifecycle methods reach it through safe calls.
     */
    private var video: IjkVideoView? = null

    companion object {
        /**
         * Launches the activity with url stored under the "url" extra that onCreate reads.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, FullScreenRtmpActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
