/*
 * Stores billing and premium-dialog state in the private "common_sp_welling" SharedPreferences
 * file. Each getter reads the preferences directly, and each setter writes through apply(). Only
 * setPremium(true) has side effects: it clears the purchase-attempt flag and posts OnPremiumEvent
 * on the default EventBus. isAdDisabled simply mirrors the premium flag.
 */
package common.ie.bill

import android.content.Context
import android.content.SharedPreferences

import org.greenrobot.eventbus.EventBus

class BillingConfigs(context: Context) {
    val sp: SharedPreferences = context.getSharedPreferences("common_sp_welling", Context.MODE_PRIVATE)

    val purchaseTokenForTest
        get() = sp.getString("purchaseToken", "")

    fun isFirstTime(): Boolean {
        // Returns true only on the very first call, because it writes false right after reading
        // true; every later call returns false.
        return sp.getBoolean("isFirstTime", true).also {
            if (it) sp.edit().putBoolean("isFirstTime", false).apply()
        }
    }

    fun setPurchaseToken(token: String) {
        sp.edit().putString("purchaseToken", token).apply()
    }

    fun setPurchaseEnabled(enable: Boolean) {
        sp.edit().putBoolean("purchaseEnabled", enable).apply()
    }

    fun isPurchaseEnabled() = sp.getBoolean("purchaseEnabled", false)

    fun isAdDisabled() = isPremium()

    fun isPremium(): Boolean {
        return sp.getBoolean("isItemAvailableForAll", false)
    }

    fun setPremium(premium: Boolean) {
        sp.edit().putBoolean("isItemAvailableForAll", premium).apply()
        // Setting premium to false only stores the flag: the attempt flag is left unchanged and no
        // event is posted.
        if (premium) {
            setPurchaseAttempt(false)
        }

        if (premium) {
            EventBus.getDefault().post(OnPremiumEvent())
        }
    }

    fun hasPurchaseAttempt(): Boolean {
        return sp.getBoolean("isItemAttempted", false)
    }

    fun setPurchaseAttempt(isPurchaseAttempted: Boolean) {
        sp.edit().putBoolean("isItemAttempted", isPurchaseAttempted).apply()
    }

    fun updateDialogLastShowTime() {
        sp.edit().putLong("lastDialogShow", System.currentTimeMillis()).apply()
    }

    fun getDialogLastShowTime(): Long {
        // Returns 0 if the dialog was never shown.
        return sp.getLong("lastDialogShow", 0)
    }

    fun updateDialogShownTimes() {
        // Reads the current count and stores it plus one, so the first call turns 0 into 1.
        sp.edit().putInt("dialogShowingTimes", getDialogShownTimes() + 1).apply()
    }

    fun getDialogShownTimes(): Int {
        return sp.getInt("dialogShowingTimes", 0)
    }
}
