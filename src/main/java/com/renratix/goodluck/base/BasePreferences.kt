/*
 * Wraps a private SharedPreferences file holding per-type notification flags, per-type draw times,
 * the first-launch flag and the chosen language index. That index selects entries in the parallel
 * language code arrays.
 */
package com.renratix.goodluck.base

import android.content.Context
import android.content.SharedPreferences

class BasePreferences(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("base_pref", Context.MODE_PRIVATE)

    /**
     * Keys are suffixed with the type; for example, type 2 is stored under before2, so each type
     * keeps its own flag.
     */
    fun isNotificationBefore(type: Int): Boolean {
        return preferences.getBoolean("before$type", false)
    }

    fun setNOtificationBefore(type: Int, b: Boolean) {
        preferences.edit().putBoolean("before$type", b).apply()
    }

    fun isNotificationAfter(type: Int): Boolean {
        return preferences.getBoolean("after$type", false)
    }

    fun setNOtificationAfter(type: Int, b: Boolean) {
        preferences.edit().putBoolean("after$type", b).apply()
    }

    fun setDrawOpenTime(type: Int, time: String) {
        preferences.edit().putString("draw_open_time$type", time).apply()
    }

    fun getDrawOpenTime(type: Int): String {
        return preferences.getString("draw_open_time$type", "")!!
    }

    fun setDrawCloseTime(type: Int, time: String) {
        preferences.edit().putString("draw_close_time$type", time).apply()
    }

    fun getDrawCloseTime(type: Int): String {
        return preferences.getString("draw_close_time$type", "")!!
    }

    /**
     * Reading also writes false, so only the first call ever returns true; callers must read it
     * once and keep the result.
     */
    fun isFirstLaunch(): Boolean {
        val isFirst = preferences.getBoolean("firstTimeLaunch", true)
        preferences.edit().putBoolean("firstTimeLaunch", false).apply()
        return isFirst
    }

    fun setLanguage(lang: Int) {
        preferences.edit().putInt("language", lang).apply()
    }

    fun getLanguage(): Int {
        return preferences.getInt("language", LANG_EN)
    }

    /**
     * The stored index must lie in 0..3, since LANGS and LANG_LOCALE are indexed by it; for
     * example, 2 gives km and km-kh.
     */
    fun getStringLang(): String {
        return LANGS[getLanguage()]
    }

    fun getLanguageLocal(): String {
        return LANG_LOCALE[getLanguage()]
    }

    companion object {
        val EN = "en"
        val ZH = "zh"
        val KM = "km"
        val TH = "th"

        val EN_US = "en-us"
        val ZH_CN = "zh-cn"
        val KM_KH = "km-kh"
        val TH_TH = "th-th"

        /**
         * Both arrays follow the order of the LANG_ constants below, so reordering either one
         * breaks the index lookups.
         */
        val LANGS = arrayOf(EN, ZH, KM, TH)
        val LANG_LOCALE = arrayOf(EN_US, ZH_CN, KM_KH, TH_TH)

        val LANG_EN = 0
        val LANG_ZH = 1
        val LANG_KM = 2
        val LANG_TH = 3
    }
}
