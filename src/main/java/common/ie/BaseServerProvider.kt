/*
 * Reports push-notification events to a server, with action 1 for received and action 2 for
 * launched, and keeps a per-day local log of them in shared preferences that flush() later
 * uploads. Every request body starts from getParams(), which adds app and device fields to an
 * optional JSON string. reportPushEvent sends the event and, on a network error, sends it again
 * while the shared retries counter stays within MAX_RETRY_TIMES. Only the first attempt adds the
 * event to the stored array for the current day. doFlush posts one day's array and deletes that
 * day only after a success response.
 */
package common.ie

import android.content.Context
import com.android.volley.Response
import com.galvinex.solat.common.Globals
import com.pridevik.Logger
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import galvinex.com.common.Methods
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class BaseServerProvider {
    protected val storage = DefaultApplication.getInstance().getSharedPreferences("push_reports", Context.MODE_PRIVATE)

    @JvmOverloads
    open fun getParams(json: String = ""): JSONObject {
        // An empty string gives a fresh object; any other text must be valid JSON or the
        // JSONObject constructor throws JSONException to the caller.
        val params = if(json.isEmpty()) JSONObject() else JSONObject(json)
        params.put("app_version_", Methods.getVersionCode())
        params.put("app_device_", "Android")
        params.put("app_name_", "GD-LOTTO")
        params.put("deviceId", Methods.getMacAddress(DefaultApplication.getInstance()))
        return params
    }

    /**
     * Counts failed sends across all events that this instance reports, and the error listener
     * compares it with MAX_RETRY_TIMES.
     */
    var retries = 0
    var todayRetries = 0
    /**
     * Traced with retries <= 5: failures one to five each trigger a resend, and the sixth failure
     * ends the resends.
     */
    val MAX_RETRY_TIMES = 5

    fun reportPushLaunched(msgId: String) {
        reportPushEvent(2, msgId)
    }

    fun reportPushReceived(msgId: String) {
        reportPushEvent(1, msgId)
    }

    fun getCurrentDate(): String {
        // The eight-digit day string is the key that groups stored events in storage.
        val format = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        return format.format(Date())
    }

    fun getCurrentTime(): String {
        val format = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ENGLISH)
        return format.format(Date())
    }

    /**
     * retry is true only when the call comes from the error listener, which skips the local write
     * below.
     */
    private fun reportPushEvent(action: Int, msgId: String, retry: Boolean = false) {
        val params = getParams()
        try {
            params.put("msgId", msgId)
            params.put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val url = Globals.URL_PUSH + "google/fcm/status"
        val request = BaseStringRequest(
                url, params.toString(),
                Response.Listener<String> { response ->
                },
                Response.ErrorListener {
                    // retry until the maximum number of attempts is reached
                    retries++
                    if (retries <= MAX_RETRY_TIMES) {
                        reportPushEvent(action, msgId, true)
                    }
                })

        DefaultApplication.getInstance().addToRequestQueue(request)
        // a retry only sends the event again: it was kept locally by the first attempt
        if (retry) return
        val millis = System.currentTimeMillis()

        // events are also kept locally, grouped by day, until flushed
        val today = getCurrentDate()
        // The "[]" default means the first event of a day starts a new array.
        val arrayJson = storage.getString(today, "[]")

        val array = JSONArray(arrayJson)
        val item = JSONObject()
        item.put("msgId", msgId)
        item.put("action", action)
        // Holds epoch milliseconds of the first attempt, while the day itself is only in the key.
        item.put("date", millis)

        array.put(item)
        storage.edit().putString(today, array.toString()).apply()

    }

    @Throws(JSONException::class)
    fun flush() {
        // Each key is one day, and every stored day is sent, today included.
        val keys = storage.all.keys
        for (key in keys) {
            log("flushing $key")
            doFlush(key)
        }
    }

    @Throws(JSONException::class)
    private fun doFlush(date: String) {
        val arrayString = storage.getString(date, "[]")
        val activities = JSONArray(arrayString)
        val params = getParams()
        // The day's whole array is sent as a single "activities" field.
        params.put("activities", activities)

        val url = Globals.URL_PUSH + "history/daily-status"
        BaseStringRequest(
                url, params.toString(),
                Response.Listener { response ->
                    log("$date flushed")
                    // Because removal happens only on success, a failed day stays stored for the
                    // next flush.
                    storage.edit().remove(date).apply()
                },
                Response.ErrorListener {
                }).let {
            DefaultApplication.getInstance().addToRequestQueue(it)
        }
    }

    private fun log(msg: String) {
        Logger.d("HttpFlush", msg)
    }
}
