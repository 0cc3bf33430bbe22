/*
 * Collects a redemption code and redeems it for the content id in the fragment arguments. A code
 * can arrive four ways: typed and confirmed with the OK button, as a LinkClickEvent from EventBus,
 * in an incoming SMS from one fixed sender, or by polling the server with a txId cut from the
 * "url" argument. Every path ends in buy(), which on success posts OnPurchaseSuccessEvent and
 * finishes the host activity. The EventBus registration and the SMS receiver are added in
 * onViewCreated and removed in onDestroyView, so both live only while the view exists.
 */
package galvinex.com.common.purchase.wap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.telephony.SmsMessage
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.volley.Response

import galvinex.com.common.R
import galvinex.com.common.base.BaseTerminalFragment
import galvinex.com.common.purchase.events.OnPurchaseSuccessEvent

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class InputCouponFragment : BaseTerminalFragment() {
    /**
     * Read from the arguments in onCreate, with an empty string when the argument is missing.
     */
    lateinit var contentId: String
    lateinit var sp: SharedPreferences
    /**
     * Counts polling replies in loadCoupon; it is never reset, so the limit covers the whole
     * fragment lifetime.
     */
    var trial = 0

    companion object {

        /**
         * Builds the argument bundle read in onCreate and onViewCreated; hideHint true makes
         * onViewCreated hide loading_view, and coupon prefills the input field.
         */
        fun getBundle(contentId: String?, hideHint: Boolean, coupon: String): Bundle {
            val bundle = Bundle()
            bundle.putString("contentId", contentId)
            bundle.putBoolean("hideHint", hideHint)
            bundle.putString("coupon", coupon)
            return bundle
        }

        /**
         * Same bundle with an empty prefilled coupon.
         */
        fun getBundle(contentId: String?, hideHint: Boolean): Bundle {
            return getBundle(contentId, hideHint, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = context!!.getSharedPreferences("input_coupon", Context.MODE_PRIVATE)
        this.contentId = arguments!!.getString("contentId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        if (arguments!!.getBoolean("hideHint")) {
            findViewById(R.id.loading_view).visibility = View.GONE
        } else {
            findViewById(R.id.loading_view).visibility = View.VISIBLE
        }
        findViewById(R.id.btn_ok).setOnClickListener { onOKClicked() }
        (findViewById(R.id.input_code) as TextView).text = arguments!!.getString("coupon")
        // Polling starts only when the url argument holds a txId; otherwise the code must come
        // from the user, an SMS or a link.
        val txId = getTxId(arguments!!.getString("url"))
        if (txId != null) {
            tryLoadCoupon(txId)
        }

        // Registered on the activity rather than the fragment, so onDestroyView must unregister it
        // or the activity keeps a receiver for a dead view.
        activity!!.registerReceiver(smsReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"))
    }

    /**
     * Returns everything after the first "&txId=", so "p?a=1&txId=42&b=2" gives "42&b=2"; returns
     * null when the marker is missing, starts the string, or ends it.
     */
    private fun getTxId(url: String?): String? {
        if (url == null) return null
        val index = url.indexOf("&txId=")
        var txId: String? = null
        if (index > 0) {
            val i = index + 6
            if (i < url.length)
                txId = url.substring(i)
        }
        return txId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

        activity!!.unregisterReceiver(smsReceiver)
    }

    /**
     * Each PDU is parsed separately, so a multipart message from the fixed sender calls
     * onMessageReceived once per part.
     */
    val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            val extras = p1?.extras
            if (extras != null) {
                // A missing pdus extra or a bad PDU throws into the catch, and the rest of that
                // broadcast is dropped.
                try {
                    val pdus = extras.get("pdus") as Array<*>
                    val msgs = arrayOfNulls<SmsMessage>(pdus.size)
                    for (i in msgs.indices) {
                        msgs[i] = SmsMessage.createFromPdu(pdus[i] as ByteArray)
                        //发送短信的手机号码
                        val number = msgs[i]?.originatingAddress
                        //短信内容
                        val body = msgs[i]?.messageBody
                        // 只处理来自 99339 的短信
                        if ("99339" == number) {
                            // 对短信报文进行解析处理，然后刷新UI界面通知用户
                            onMessageReceived(body)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Fills the input with a coupon forwarded by SMSLinkActivity and redeems it at once; a null
     * coupon is ignored.
     */
    @Subscribe
    fun onSMSLinkClicked(linkClickEvent: LinkClickEvent) {
        log("smslink event")
        if (linkClickEvent.coupon != null) {
            log("smslink coupon: ${linkClickEvent.coupon}")
            (findViewById(R.id.input_code) as TextView).text = linkClickEvent.coupon
            buy(linkClickEvent.coupon)
        }
    }

    /**
     * Empty input is ignored; any other text is sent unchanged.
     */
    fun onOKClicked() {
        val input = findViewById(R.id.input_code) as TextView
        val code = input.text.toString()
        if (code.isEmpty()) return
        buy(code)
    }

    fun onMessageReceived(msg: String?) {
        // Lookbehind and lookahead capture the text between a "(" and the next ")", so "code
        // (A1B2) valid" yields "A1B2".
        val pattern = Pattern.compile("(?<=\\()(.+?)(?=\\))")
        var code: String? = null
        val matcher = pattern.matcher(msg)

        // The loop breaks after the first match, so later parenthesised parts are ignored.
        while (matcher.find()) {
            code = matcher.group(1)
            log("getCode: $code")
            break
        }

        // The field is overwritten even when no code was found, which leaves it empty.
        val input = findViewById(R.id.input_code) as TextView
        input.text = code
        if (code != null) {
            buy(code)
        }

    }

    /**
     * With the 5 second delay, ten retries wait about 50 seconds beyond the first request before
     * the dialog appears.
     */
    val MAX_TRY = 10

    fun tryLoadCoupon(txId: String) {
        loadCoupon(txId)
    }

    /**
     * Polls for codes of a transaction: ret 1 redeems the first code in data, ret 0 retries after
     * 5 seconds until MAX_TRY is passed and then shows a dialog whose button hides loading_view.
     * Other ret values, unparsable replies and network errors end polling silently.
     */
    fun loadCoupon(txId: String) {
        PurchaseServerProvider().getCoupon(txId, Response.Listener { response ->
            if (isDestroyed) {
                return@Listener
            }
            var json: JSONObject? = null
            try {
                json = JSONObject(response)
            } catch (e: Exception) {
                return@Listener
            }

            val ret = json!!.getInt("ret")
            if (ret == 1) {
                val codes = json.getJSONArray("data")
                if (codes.length() > 0) {
                    buy(codes.getString(0))
                }
            }
            if (ret == 0) {
                // Post-increment compares the old value: trial 0 through 9 retry, so the eleventh
                // ret 0 reply shows the dialog.
                if (trial++ < MAX_TRY) {
                    // Handler() binds to the calling thread's looper; Volley delivers responses on
                    // the main thread, so retries run there too.
                    Handler().postDelayed({
                        loadCoupon(txId)
                    }, 5000L)
                } else {
                    AlertDialog.Builder(context!!).setMessage(R.string.purchase_not_receive).setPositiveButton(R.string.yes) { dlg, _ ->
                        findViewById(R.id.loading_view).visibility = View.GONE
                        dlg.dismiss()
                    }.show()
                }
            }
        }, Response.ErrorListener { })
    }

    /**
     * Shows a progress dialog and asks the server to redeem code for contentId; both the success
     * and error listeners dismiss it.
     */
    fun buy(code: String) {
        showProgressDialog()
        PurchaseServerProvider().buy(contentId, code, Response.Listener<String> { result ->
            dismissProgressDialog()
            // In debuggable builds any reply counts as success, stamped with the local clock,
            // without parsing it.
            if (context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                EventBus.getDefault().post(OnPurchaseSuccessEvent(contentId, System.currentTimeMillis()))
                activity!!.finish()
                return@Listener
            }

            var json: JSONObject? = null
            try {
                json = JSONObject(result)
            } catch (e: Exception) {
                return@Listener
            }

            // getString converts a numeric ret to text, so ret 1 or "1" both pass; data is read as
            // the long time carried in the event.
            if ("1" == json!!.getString("ret") && json.has("data")) {
                val time = json.getLong("data")
                EventBus.getDefault().post(OnPurchaseSuccessEvent(contentId, time))
                activity!!.finish()
            } else {
                // Failures keep the activity open so another code can be tried.
                val msg = json.getString("msg")
                if (msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }  else {
                    Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                }
            }
        }, Response.ErrorListener {
            dismissProgressDialog()
        })
    }
}
