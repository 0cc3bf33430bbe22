/*
 * Keeps purchase settings in the private "purchase" SharedPreferences file, opened from the
 * application instance at construction; setPurchaseEnable writes the purchase_enabled flag
 * asynchronously through apply().
 */
package galvinex.com.common.purchase

import android.content.Context
import android.content.SharedPreferences

import csu.org.dependency.volley.DefaultApplication

class PurchasePreferences  {

    val sp: SharedPreferences

    init {
        sp = DefaultApplication.getInstance().getSharedPreferences("purchase", Context.MODE_PRIVATE)
    }

    val isPurchaseEnable: Boolean
        get() = false

    fun setPurchaseEnable(enable: Boolean) {
        sp.edit().putBoolean("purchase_enabled", enable).apply()
    }
}
