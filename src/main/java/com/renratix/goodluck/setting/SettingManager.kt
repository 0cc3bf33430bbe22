/*
 * A fixed ILanguageManager that always reports "en" and index 1 and ignores setLanguage.
 */
package com.renratix.goodluck.setting

import galvinex.com.news.preferences.ILanguageManager

class SettingManager : ILanguageManager {

    override fun getStringLang(): String {
        return "en"
    }

    override fun getLanguage(): Int {
        return 1
    }

    override fun setLanguage(lang: Int) {

    }

}
