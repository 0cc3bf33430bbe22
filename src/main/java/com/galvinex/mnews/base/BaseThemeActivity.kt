/*
 * Colours the status bar for a day or night theme on API 21 and later, and on API 23 and later
 * also picks light or dark status bar icons. The onCreate override adds nothing beyond the parent.
 */
package com.galvinex.mnews.base

import android.os.Build
import android.os.Bundle
import android.view.View
import galvinex.com.common.R
import galvinex.com.news.components.BaseActivity

open class BaseThemeActivity:BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun changeTheme(isNightTheme: Boolean){
        val resources = resources
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window

            // Night clears every system UI flag, which drops the light-status flag so the icons
            // stay light on the dark bar.
            if (isNightTheme) {
                if (Build.VERSION.SDK_INT >= 23) {
                    window.decorView.systemUiVisibility = 0
                }

                window.statusBarColor = resources.getColor(R.color.theme_night)
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    window.statusBarColor = resources.getColor(R.color.white)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else if (Build.VERSION.SDK_INT >= 21) {
                    window.statusBarColor = resources.getColor(R.color.theme_day)
                }
            }
        }
    }
}
