/*
 * Stores remote config values in a private shared-preferences file as typed entries and reads them
 * back by the type of a default value. put() tries a String first as a long, then as a
 * case-insensitive true or false boolean, and otherwise stores it as text. Long and Boolean values
 * are stored directly, and values of any other type store nothing. get() chooses the getter from
 * the runtime type of the default and reads Int through getLong. It returns the default when the
 * key is absent, when the type matches no branch, or when the stored entry has another type and
 * the getter throws. Keys holds the preference key names.
 */
package common.ie

import android.content.Context
import android.content.SharedPreferences

class SolatConfigs(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("solat-remote-config-v2", Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val edit = preferences.edit()

        if (value is String) {
            try {
                // For example, "42" is stored as long 42, while "1.5" fails toLong and moves on to
                // the boolean check.
                edit.putLong(key, value.toLong()).apply()
            } catch (e: Exception) {

                // "TRUE" becomes boolean true, but "yes" falls through and is stored as a string.
                if(value.equals("true", true) || value.equals("false", true)) {
                    edit.putBoolean(key, value.toBoolean()).apply()
                } else {
                    edit.putString(key, value).apply()
                }
            }
        }

        if (value is Long) {
            edit.putLong(key, value).apply()
        }

        if (value is Boolean) {
            edit.putBoolean(key, value).apply()
        }
    }

    fun <T> get(key: String, defaultValue: T): Any {
        try {
            if (defaultValue is String) {
                // A key that put() stored as a long or boolean makes getString throw
                // ClassCastException, which is caught below, so the default is returned.
                return preferences.getString(key, defaultValue) ?: ""
            }

            // integers are stored as longs by put()
            if (defaultValue is Int ) {
                // A stored 42L with default 0 returns 42, and values outside Int range wrap
                // through toInt().
                return preferences.getLong(key, defaultValue.toLong()).toInt()
            }

            if (defaultValue is Long ) {
                return preferences.getLong(key, defaultValue)
            }

            if (defaultValue is Boolean) {
                return preferences.getBoolean(key, defaultValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached for an unmatched type such as Double or after a caught exception, and a null
        // default throws NullPointerException here.
        return defaultValue!!
    }

    class Keys {
        companion object {
            val bInterstitial = "ads.interstitial.normal.enable"
            val sInterstitialGap = "ads.interstitial.normal.gaps.minutes"

            val adFeedEnabled = "ads.home.feed.enable"
            val adFeedMaxDisplay = "ads.home.feed.max-display-time"
            val adFeedGap = "ads.home.feed.gaps.minutes"

            val hotNewsEnabled = "feed.hot-news.enable"
            val hotVideosEnabled = "feed.hot-video.enable"
            val postcardsEnabled = "feed.postcard.enable"

            val newsEnabled = "news.enable"
            val adNewsListEnabled = "ads.news.list.enable"
            val adNewsDetailEnabled = "ads.news.detail.enable"

            val adPrayerTimeEnabled = "ads.banner.prayer-time.enable"
            val adPrayerTimeSettingEnabled = "ads.banner.prayer-time.setting.enable"
            val adQuranListEnabled = "ads.banner.quran.list.enable"
            val adTasbihListEnabled = "ads.banner.tasbih.enable"
            val adQiblatListEnabled = "ads.banner.qiblat.enable"

            val lockerBannerEnabled = "locker.banner.enable"
            val lockerBannerLink = "locker.banner.link.url"
            val lockerBannerIcon = "locker.banner.icon.url"
            val lockerBannerImage = "locker.banner.image.url"

            val homeBannerEnabled = "home.banner.enable"
            val homeBannerLink = "home.banner.link.url"
            val homeBannerIcon = "home.banner.icon.url"
            val homeBannerImage = "home.banner.image.url"

            val quranUseProxy = "quran.detail.use-proxy"
            /**
             * Each gap key ends with its unit in its text, such as hour, day, second or minutes.
             */
            val rateUsInitHourGap = "rateUs.show.init.gap.hour"
            val rateUsDisplayHourGap = "rateUs.show.display.gap.hour"
            val feedbackFeedbackDayGap = "rateUs.after-feedback-clicked.gap.day"
            val feedbackCloseDayGap = "rateUs.after-closed.gap.day"
            val rateUsInHouseTimeGap = "rateUs.in-house.gap.second"

            val ntnName = "99name.url"
        }
    }
}
