/*
 * Pairs an icon resource id with a callback that receives a View.
 */
package com.renratix.goodluck

import android.view.View

class MenuItem(val iconId: Int, val callback: Callback) {
    interface Callback {
        fun callback(view: View)
    }
}
