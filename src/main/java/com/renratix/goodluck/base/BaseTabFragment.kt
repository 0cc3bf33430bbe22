/*
 * Gives tab fragments the stored app language and keeps MainActivity's menu reset. onCreate loads
 * the preferences, applies the locale and resets the menu, and showing a hidden fragment resets
 * the menu again.
 */
package com.renratix.goodluck.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.renratix.goodluck.main.MainActivity
import java.util.Locale

open class BaseTabFragment: galvinex.com.news.components.BaseTabFragment() {

    /**
     * Set in onCreate and read by setLocale, so setLocale must not run before onCreate.
     */
    lateinit var preferences: BasePreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = BasePreferences(requireActivity())
        this.setLocale()

        if (activity is MainActivity) {
            (activity as MainActivity).resetMenu("")
        }
    }

    fun setLocale() {
        // language change
        val myLocale = Locale(preferences.getStringLang())
        // Locale.setDefault changes the default for the whole process; for example, stored index 1
        // makes it zh.
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        requireContext().resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        log("hidden:" + hidden)
        // Only becoming visible resets the menu; hiding does nothing.
        if (!hidden) {
            if (activity is MainActivity) {
                (activity as MainActivity).resetMenu("")
            }
        }
    }

    fun saveGetChildFragment(): FragmentManager {
        return getChildFragmentManager();
    }
}
