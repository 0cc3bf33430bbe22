/*
 * A generic host activity with the classic theme that shows whichever Fragment class it is started
 * with, launched through BaseTerminalActivity.
 */
package com.renratix.goodluck.terminal

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import galvinex.com.common.base.BaseTerminalActivity

open class TerminalActivity : BaseTerminalActivity(){

    override fun defaultTheme(): Int {
        return THEME_CLASSIC
    }

    companion object {
        /**
         * Passes this activity class, the target fragment and the optional bundle to the base
         * launcher.
         */
        fun start(context: Context, target: Class<out Fragment>, bundle: Bundle?){
            BaseTerminalActivity.start(
                context,
                TerminalActivity::class.java, target, bundle
            )
        }
    }
}
