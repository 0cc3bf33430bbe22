/*
 * Offers a buy-or-coupon choice for one content item and, on buy, asks the server for a payment
 * URL. startPurchasing shows a dialog whose two buttons call goPurchasing with goCoupon false or
 * true. goPurchasing resolves an operator code, reports it to analytics, and then either opens
 * InputCouponFragment directly or shows a progress dialog while PurchaseServerProvider runs the
 * request. The response listener opens WapPurchaseFragment for a non-empty URL and
 * InputCouponFragment for an empty one. Any other response shows a failure, with a dual-SIM
 * message when more than one subscription is active.
 */
package galvinex.com.common.purchase.wap

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.appcompat.app.AlertDialog
import android.telephony.SubscriptionManager
import android.widget.Toast
import com.android.volley.Response
import com.galvinex.solat.AnalysticsHelper
import galvinex.com.common.R
import galvinex.com.common.base.TerminalHelper
import galvinex.com.common.purchase.IPurchase
import galvinex.com.common.purchase.PurchaseHelper
import org.json.JSONObject

class WapPurchase : IPurchase {

    /**
     * No setup is done here, so startPurchasing needs no prior call.
     */
    override fun init(activity: Activity?) {}

    override fun startPurchasing(context: Context, categoryId: Int, typeId: Int, type: String, contentId: String?, imei: String) {
        AlertDialog.Builder(context)
                .setPositiveButton(R.string.purchase_buy, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        goPurchasing(context, categoryId, typeId, type, contentId, "", imei, false)
                        di.dismiss()
                    }
                })
                .setNegativeButton(R.string.purchase_coupon, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        // The coupon button passes the same arguments with goCoupon true, which
                        // opens coupon entry without contacting the server.
                        goPurchasing(context, categoryId, typeId, type, contentId, "", imei, true)
                        di.dismiss()
                    }
                })
                .setMessage(R.string.purchase_msg)
                .setTitle(R.string.purchase_title)
                .show()
    }

    /**
     * The coupon argument is only forwarded into InputCouponFragment's bundle and is never sent
     * with the transaction request.
     */
    fun goPurchasing(context: Context, categoryId: Int, typeId: Int, type: String, contentId: String?, coupon: String, imei: String, goCoupon: Boolean) {

        // debuggable builds use a fixed operator code
        val telcom: String?
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            telcom = "51028"
        } else {
            telcom = PurchaseHelper.getTelecom(context)
        }

        // The report happens before the emptiness check, so a null or empty operator code is also
        // recorded.
        AnalysticsHelper.report(context, "Telcom", telcom)

        // Without an operator code no transaction is created; the user sees only this toast.
        if (telcom.isNullOrEmpty()) {
            Toast.makeText(context, R.string.purchase_failed_no_operator, Toast.LENGTH_LONG).show()
            return
        }

        if (goCoupon) {
            TerminalHelper.start(context, InputCouponFragment::class.java, TerminalHelper.THEME_CLASSIC, InputCouponFragment.getBundle(contentId, true, coupon))
        } else {
            // Both the success and error listeners dismiss this dialog, so it never outlives the
            // request.
            val loading = ProgressDialog(context)
            loading.setTitle(R.string.loading)
            loading.show()

            PurchaseServerProvider().creaetTransaction(categoryId, typeId, telcom, type, imei,
                    Response.Listener<String> { res ->

                        run {
                            // Any exception from dismiss is swallowed so the response is still
                            // handled.
                            try {
                                loading.dismiss()
                            } catch (e: Exception) {
                            }

                            // An unparseable body returns silently, with no failure message and no
                            // next screen.
                            val json = try {
                                JSONObject(res)
                            } catch (e: Exception) {
                                return@Listener
                            }

                            // For example, ret 1 with data set to a URL opens the web flow, ret 1
                            // with empty data opens coupon entry, and ret 0 falls through to the
                            // failure handling below.
                            if (json.has("ret") && json.getInt("ret") == 1 && json.has("data")) {
                                val url = json.getString("data")
                                if (url != null) {
                                    if (url.length > 0) {
                                        TerminalHelper.start(context, WapPurchaseFragment::class.java, TerminalHelper.THEME_CLASSIC, WapPurchaseFragment.getBundle(url, contentId))
                                    } else {
                                        TerminalHelper.start(context, InputCouponFragment::class.java, TerminalHelper.THEME_CLASSIC, InputCouponFragment.getBundle(contentId, true, coupon))
                                    }
                                    // Returning here keeps the failure messages below from
                                    // appearing after a successful response.
                                    return@Listener
                                }
                            }

                            // The active-subscription list is only queried from API 22 up; older
                            // devices always get the generic failure toast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                val m = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                                val info = m.activeSubscriptionInfoList

                                // With two or more active subscriptions, a dialog replaces the
                                // generic toast and the listener returns before it.
                                if (info != null && info.size > 1) {
                                    AlertDialog.Builder(context)
                                            .setTitle(R.string.purchase_failed)
                                            .setMessage(R.string.purchase_failed_dual_sim)
                                            .setPositiveButton("OK", { di, i -> di.dismiss() })
                                            .show()
                                    return@Listener
                                }
                            }

                            Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                        }
                    },
                    Response.ErrorListener {
                        // A transport or server error shows the same failure toast as a rejected
                        // response.
                        Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                        try {
                            loading.dismiss()
                        } catch (e: Exception) {
                        }
                    })
        }
    }

    /**
     * Activity results are ignored by this purchase method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {

    }
}
