/*
 * Stores a night-theme flag in the private "apptheme" preferences, reading false when it was never
 * set; the no-argument constructor uses the DefaultApplication instance as its context.
 */
package galvinex.com.common.manager

import android.content.Context
import android.content.SharedPreferences
import csu.org.dependency.volley.DefaultApplication

class AppThemeManager(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("apptheme", Context.MODE_PRIVATE)!!

    constructor() : this(DefaultApplication.getInstance())

    var isNightTheme:Boolean
        get() = preferences.getBoolean("isNightTheme",false)
        set(value) {
            preferences.edit().putBoolean("isNightTheme",value).apply()
        }
}
