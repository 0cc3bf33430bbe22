/*
 * Persists the enter-ad switch in the private "ads" shared preferences, which reads true until a
 * value is stored; writes use apply.
 */
package galvinex.com.news.ads.impl

import android.content.Context
import android.content.SharedPreferences

class AdConfigs(context: Context) {

    val sp: SharedPreferences

    fun useEnterAd(): Boolean = sp.getBoolean("useEnterAd", true)

    fun useEnterAd(b: Boolean) {
        sp.edit().putBoolean("useEnterAd", b).apply()
    }

    init {
        sp = context.getSharedPreferences("ads", Context.MODE_PRIVATE)
    }
}
