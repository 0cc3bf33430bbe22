/*
 * Base for a player placed in a ViewGroup; its init empties that group before any subclass init
 * adds views.
 */
package com.renratix.goodluck.live

import android.content.Context
import android.util.Log
import android.view.ViewGroup

abstract class ILiveView(context: Context, viewGroup: ViewGroup, val url : String) {
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onDestroy()

    fun log(msg: String?) {
        Log.d(this::class.java.simpleName, msg ?: "null")
    }

    init {
        viewGroup.removeAllViews()
    }
}
