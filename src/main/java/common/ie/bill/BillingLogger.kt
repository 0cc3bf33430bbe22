/*
 * Writes billing debug messages under the "BillingLogger" tag.
 */
package common.ie.bill

import com.activeandroid.util.Log

class BillingLogger {
    companion object {
        fun log(msg: String) {
            Log.d("BillingLogger", msg)
        }
    }
}
