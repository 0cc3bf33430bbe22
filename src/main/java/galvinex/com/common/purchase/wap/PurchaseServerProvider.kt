/*
 * Builds Volley string requests against the CMS base URL and queues them on the application's
 * request queue. checkPurchaseAvailable stores the server's switch in PurchasePreferences, while
 * creaetTransaction, buy and getCoupon pass the raw response string to caller listeners;
 * InputCouponFragment drives buy and getCoupon. Apart from the switch check, every request passes
 * an empty string as the second BaseStringRequest argument and puts all parameters in the URL.
 */
package galvinex.com.common.purchase.wap

import android.net.Uri

import com.android.volley.Response
import com.galvinex.solat.common.Globals

import common.ie.BaseServerProvider

import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication

import galvinex.com.common.Methods
import galvinex.com.common.purchase.PurchasePreferences

import org.json.JSONObject

class PurchaseServerProvider : BaseServerProvider() {
    fun checkPurchaseAvailable() {
        val params = getParams()
        // Sends getParams() as text; replies without data or that fail to parse leave the stored
        // flag unchanged, and no error listener is given.
        val request = BaseStringRequest(Globals.URL_CMS + "api/type/switch",
                params.toString(),
                Response.Listener { response ->
                    try {
                        val json = JSONObject(response)
                        if (json.has("data")) {
                            // data 1 enables purchasing; any other integer disables it.
                            PurchasePreferences().setPurchaseEnable(1 == json.getInt("data"))
                        }
                    } catch (e: Exception) {
                        return@Listener
                    }
                }
        )
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    fun creaetTransaction(category: Int, typeId: Int, telecom: String?, type: String, IMEI: String,
                          listener: Response.Listener<String>, e: Response.ErrorListener) {
        val deviceId = Methods.getMacAddress(DefaultApplication.getInstance())
        // The imei parameter is left out entirely when IMEI is empty.
        val imeiParam = if (IMEI.isEmpty()) "" else ("&imei=" + IMEI)
        // String concatenation writes a null telecom as the text "null".
        val url = (Globals.URL_CMS + "api/tx/" + Methods.getChannel() + "?telco=" + telecom
                + "&category=" + category + "&contentType=" + typeId + "&type=" + type
                + "&deviceId=" + deviceId + imeiParam)
        val request = BaseStringRequest(url, "", listener, e)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    fun buy(contentId: String, code: String, listener: Response.Listener<String>, e: Response.ErrorListener) {
        val deviceId = Methods.getMacAddress(DefaultApplication.getInstance())
        // contentId and code are URL-encoded with Uri.encode; deviceId is inserted as it is.
        val url = Globals.URL_CMS + "api/content/buy/" + Methods.getChannel() + "/" + Uri.encode(contentId) + "?deviceId=" + deviceId + "&code=" + Uri.encode(code)
        val request = BaseStringRequest(url, "", listener, e)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

 fun getCoupon(txId:String, listener: Response.Listener<String>, e: Response.ErrorListener) {
        // loadCoupon expects the reply to hold an integer ret and, when ret is 1, a data array of
        // codes.
        val url = Globals.URL_CMS + "api/tx/codes?id=" + txId
        val request = BaseStringRequest(url, "", listener, e)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }
}
