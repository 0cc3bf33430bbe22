/*
 * Sets up the app process once. It initialises the shared image loader with defaults and starts ad
 * preloading. On the very first launch it also stores a language index chosen from the system
 * locale.
 */
package com.renratix.goodluck

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.renratix.goodluck.base.BasePreferences
import com.renratix.goodluck.base.BasePreferences.Companion.EN
import com.renratix.goodluck.base.BasePreferences.Companion.KM
import com.renratix.goodluck.base.BasePreferences.Companion.LANG_EN
import com.renratix.goodluck.base.BasePreferences.Companion.LANG_KM
import com.renratix.goodluck.base.BasePreferences.Companion.LANG_TH
import com.renratix.goodluck.base.BasePreferences.Companion.LANG_ZH
import com.renratix.goodluck.base.BasePreferences.Companion.TH
import com.renratix.goodluck.base.BasePreferences.Companion.ZH
import csu.org.dependency.volley.DefaultApplication
import galvinex.com.news.ads.BackendAdsAgent
import java.util.Locale

class GoodApplication : DefaultApplication() {

    override fun onCreate() {
        super.onCreate()

        // The image loader is initialised here so it is ready before any screen displays an image
        // through it.
        val config = ImageLoaderConfiguration.createDefault(baseContext)
        ImageLoader.getInstance().init(config)
        // the news network's ads of the language, for the ad slots of the news screens
        BackendAdsAgent.preloadAds(this)


        // on first launch, pick the language from the system locale
        val language = Locale.getDefault().language
        val preferences = BasePreferences(this)

        // isFirstLaunch clears its flag as it reads it, so this branch runs at most once per
        // install and later reads return false.
        if (preferences.isFirstLaunch()) {
            // For example, a Thai system locale gives LANG_TH (3), while an unlisted language such
            // as fr falls back to LANG_EN (0).
            preferences.setLanguage(when (language) {
                EN -> LANG_EN
                ZH -> LANG_ZH
                KM -> LANG_KM
                TH -> LANG_TH
                else -> LANG_EN
            })
        }
    }
}
