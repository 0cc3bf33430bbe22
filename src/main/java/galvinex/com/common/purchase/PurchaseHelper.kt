/*
 * Holds purchase phase constants and resolves the carrier operator code used when creating
 * purchase transactions.
 */
package galvinex.com.common.purchase

import android.content.Context
import android.telephony.TelephonyManager

class PurchaseHelper {

    companion object {

        val PHASE_NONE = 0
        val PHASE_WEB_PURCHASE_DONE = 1
        val PHASE_HAS_REDEEM = 2

        fun getTelecom(context: Context): String? {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var telecom = tm.networkOperator
            // Falls back to the SIM operator code when the network operator is null or empty.
            if (telecom == null || telecom.length == 0) {
                telecom = tm.simOperator
            }
            return telecom
        }
    }
}
