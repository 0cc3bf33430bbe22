/*
 * Subclass of ILiveView for YouTube with empty lifecycle hooks; it only passes context, root view
 * and url to the base and keeps startTime.
 */
package com.renratix.goodluck.live

import android.content.Context
import android.view.ViewGroup

class YoutubeLiveView(
    val context: Context,
    rootView: ViewGroup,
    url: String,
    val startTime: Int = 0
) : ILiveView(context, rootView, url) {

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }
}
