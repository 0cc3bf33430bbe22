/*
 * Plays a YouTube video as a child fragment of HomeFragment and holds a dim-screen wake lock while
 * it is shown. getInstance puts the url in the arguments, and onViewCreated reads it back. Once
 * the player view is initialized, it loads the video id taken from that url and records the
 * playback second. Entering fullscreen pauses this player and hands that second to another
 * activity. onDestroyView releases the player and any wake lock still held.
 */
package com.renratix.goodluck.live

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.home.HomeFragment
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView

import galvinex.com.news.detail.youtube.detail.YoutubeUtil

class YoutubeFragment : BaseFragment() {

    var youTubePlayer: YouTubePlayer? = null
    /**
     * Latest playback position in seconds, written by onCurrentSecond and read when fullscreen
     * starts.
     */
    var current = 0f
    var url: String = ""
    /**
     * Acquired in onViewCreated and released in onDestroyView only while still held.
     */
    var mWakeLock: PowerManager.WakeLock? = null

    companion object {

        /**
         * The "url" key must match the one onViewCreated reads.
         */
        fun getInstance(url: String): YoutubeFragment {

            val bundle = Bundle()
            bundle.putString("url", url)

            val youtubeFragment = YoutubeFragment()
            youtubeFragment.arguments = bundle

            return youtubeFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_youtube, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pm = activity!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag")
        // 60*60*1000L is 3,600,000 ms, so the lock lets go by itself after one hour even if the
        // view is still shown.
        mWakeLock?.acquire(60*60*1000L)

        // Fails with a null-pointer error if the fragment was created without the bundle from
        // getInstance.
        url = arguments!!.getString("url")!!

        findViewById(R.id.btn_close).setOnClickListener {

            // Synchronous removal that still works after state is saved, so the fragment is gone
            // before the parent callback runs; the parent is taken first, as removal clears it.
            val home = parentFragment!! as HomeFragment
            home.childFragmentManager.beginTransaction().remove(this@YoutubeFragment).commitNowAllowingStateLoss()

            home.onLiveFragmentClosed()
        }

        (findViewById(R.id.youtube_player_view) as YouTubePlayerView).initialize({
            // Kept in a field and also passed directly to addFullScreenListenerToPlayer below.
            youTubePlayer = it

            it?.addListener(object : AbstractYouTubePlayerListener() {
                override fun onReady() {
                    super.onReady()

                    // Always starts at 0 seconds; the url must be one YoutubeUtil.getId can turn
                    // into an id.
                    it.loadVideo(
                        YoutubeUtil.getId(
                            url
                        ), 0f)
                }

                override fun onCurrentSecond(second: Float) {
                    super.onCurrentSecond(second)
                    current = second
                }

            })

            // Registered inside the init callback, so the listener gets the player that was just
            // created.
            addFullScreenListenerToPlayer(youTubePlayer)

        }, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (findViewById(R.id.youtube_player_view) as YouTubePlayerView).release()

        // The timed acquire may already have expired; releasing it again would throw
        if (mWakeLock?.isHeld == true) {
            mWakeLock?.release()
        }
    }

    private fun addFullScreenListenerToPlayer(youTubePlayer: YouTubePlayer?) {
        (findViewById(R.id.youtube_player_view) as YouTubePlayerView).addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {

                // Fullscreen opens a separate activity that resumes at the last reported whole
                // second; the embedded player pauses, so only that one plays.
                youTubePlayer?.pause()
                // toInt truncates toward zero, so 42.7 seconds resumes at 42.0.
                FullscreenWebYoutubeActivity.start(
                    context,
                    current.toInt().toFloat(),
                    url,
                    false
                )
            }

            // Nothing resumes here; the embedded player stays paused after fullscreen.
            override fun onYouTubePlayerExitFullScreen() {
            }
        })
    }
}
