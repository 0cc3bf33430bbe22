/*
 * Hosts the web payment page: it reads a URL and contentId from its arguments, switches Wi-Fi off,
 * and loads the URL in a WebView. Every navigation is intercepted, shown in the link field and
 * loaded in the same view. A URL starting with the google.com prefix calls comsumeCoupon, which
 * posts OnWebPurchasePhaseEvent, opens InputCouponFragment and finishes the activity.
 * tryCutOffWiFi stores the earlier Wi-Fi state in isWiFiEnabled, and onDestroyView restores it, so
 * the two calls pair up.
 */
package galvinex.com.common.purchase.wap

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import galvinex.com.common.R
import galvinex.com.common.base.BaseTerminalFragment
import galvinex.com.common.base.TerminalHelper
import galvinex.com.common.purchase.events.OnWebPurchasePhaseEvent
import org.greenrobot.eventbus.EventBus
import java.net.InetAddress

class WapPurchaseFragment : BaseTerminalFragment() {

    /**
     * Filled in onCreateView from the arguments and carried in the phase event.
     */
    var contentId: String? = null

    /**
     * True only if Wi-Fi was on when tryCutOffWiFi ran; only then does onDestroyView switch it
     * back on.
     */
    var isWiFiEnabled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The arguments must exist, as getBundle provides them; the !! throws otherwise.
        contentId = arguments!!.getString("contentId")
        return inflater?.inflate(R.layout.fragment_wap_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // debuggable builds skip the web flow
        if (context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            comsumeCoupon()
            activity!!.finish()
            return
        }

        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("override url")

                // Navigation is skipped while isDestroyed is true, before requireView is reached.
                if (!isDestroyed) {
                    requireView().findViewById<EditText>(R.id.link_et).setText(url)

                    view?.loadUrl(url)

                    // a redirect to google.com ends the purchase flow
                    if (url != null && (url.startsWith("http://www.google.com") || url.startsWith("https://www.google.com"))) {
                        comsumeCoupon()
                        activity!!.finish()
                    }
                }

                // Returning true stops the WebView from loading the URL itself; the loadUrl call
                // above loads it instead, so each redirect is loaded once.
                return true
            }
        }

        requireView().findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The dialog from showProgressDialog closes when a page reports full progress.
                if (newProgress == 100) {
                    dismissProgressDialog()
                }
            }
        }

        showProgressDialog()

        // True means Wi-Fi was on and has now been switched off, so loading waits for
        // connectivity.
        var cutoff = tryCutOffWiFi()

        val url = getPurchaseURL()

        // With no URL the activity finishes; Wi-Fi stays off until onDestroyView restores it.
        if (url == null) {
            Toast.makeText(context, R.string.purchase_failed_no_operator, Toast.LENGTH_LONG).show()
            activity!!.finish()
        } else {
            if (cutoff) {
                // Runs off the main thread because isNetworkConnected does a blocking lookup: one
                // second of waiting, then a poll every second with no upper limit, then the load
                // is posted back to the UI thread for the WebView.
                object : Thread() {
                    override fun run() {
                        // wait for wifi cutoff
                        Thread.sleep(1000)

                        while (!isNetworkConnected()) {
                            Thread.sleep(1000)
                        }

                        activity!!.runOnUiThread {
                            requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
                        }
                    }
                }.start()
            } else {
                requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
            }
        }
    }

    /**
     * Uses a DNS lookup of google.com as the connectivity probe; a thrown exception yields false,
     * so the polling loop keeps waiting.
     */
    internal fun isNetworkConnected(): Boolean {
        try {
            val address = InetAddress.getByName("google.com")
            log("IP Address: " + address)
            return !address.equals("")
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isWiFiEnabled) {
            // Wi-Fi is re-enabled only when it had been on before the cutoff.
            val manager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            manager.isWifiEnabled = true
        }
    }

    fun tryCutOffWiFi(): Boolean {
        val manager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        isWiFiEnabled = manager.isWifiEnabled
        manager.isWifiEnabled = false
        // Returns the earlier Wi-Fi state, not whether switching it off succeeded.
        return isWiFiEnabled
    }

    fun getPurchaseURL(): String? {
        return arguments!!.getString("url")
    }

    fun comsumeCoupon() {
        log("comsume coupon")

        // The fragment's own arguments are modified in place and reused, so url and contentId
        // travel on alongside the added keys.
        val bundle = arguments!!
        EventBus.getDefault().post(OnWebPurchasePhaseEvent(contentId))
        bundle.putString("fragment", InputCouponFragment::class.java.name)
        bundle.putBoolean("hideHint", false)
        TerminalHelper.start(context!!, InputCouponFragment::class.java, TerminalHelper.THEME_CLASSIC, bundle)
    }

    companion object {
        /**
         * The keys "url" and "contentId" must match those read in getPurchaseURL and onCreateView.
         */
        fun getBundle(url: String, contentId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("contentId", contentId)
            return bundle
        }
    }
}
