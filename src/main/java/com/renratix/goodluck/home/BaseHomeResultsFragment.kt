/*
 * Base for home tabs that show one day's results. loadResult clears the view, requests getUrl()
 * followed by the formatted date through the application's Volley queue and hands the parsed JSON
 * to setResults. setResults drops responses for a day that no longer matches mCalendar, schedules
 * a parent refresh while Processed is "1", then passes the object to the subclass's
 * onResultResponse. startLoading just records isLive and today.
 */
package com.renratix.goodluck.home

import android.os.Handler
import com.android.volley.Response
import com.renratix.goodluck.TimeHelper
import com.renratix.goodluck.base.BaseFragment
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

abstract class BaseHomeResultsFragment : BaseFragment() {

    var isLive = false
    var today: Calendar? = null
    var mCalendar: Calendar? = null

    fun startLoading(live: Boolean, today: Calendar){
        this.isLive = live
        this.today = today
    }

    fun loadResult(cal: Calendar?) {
        mCalendar = cal
        clearResults()
        // With a null day the results stay cleared and no request is sent.
        if(cal==null)   return

        val timeFormat = TimeHelper.formateTime(cal)
        val url = getUrl() + timeFormat

        val request = BaseStringRequest(
                url,
                "",
                Response.Listener { result ->
                    try {
                        val jobj = JSONObject(result)
                        // Errors from setResults or the subclass are printed, while a response
                        // that is not valid JSON is dropped silently by the outer catch.
                        try {
                            setResults(cal, jobj)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } catch (e: Exception) {
                    }
                })
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    abstract fun getUrl(): String
    @Throws(JSONException::class)
    abstract fun onResultResponse(jobj: JSONObject)
    abstract fun clearResults()

    private var lastAddPostDelayTime = 0L
    /**
     * Created with the fragment, so it posts to the thread that constructed it.
     */
    private val handler = Handler()
    @Throws(JSONException::class)
    private fun setResults(cal: Calendar?, jobj: JSONObject?) {
        if (jobj == null)   return
        // A later loadResult may have changed mCalendar: if Monday is requested, then Tuesday, and
        // Monday's response arrives last, it is ignored.
        if (!TimeHelper.sameDay(cal, mCalendar))    return
        // A missing Processed key throws here, so onResultResponse is skipped and the error is
        // printed by loadResult.
        val processed = jobj.getString("Processed")
        log("set result")
        // While results are still being processed, refresh again in a minute (at most one pending refresh)
        if ("1" == processed && System.currentTimeMillis() - lastAddPostDelayTime >= 59000) {
            lastAddPostDelayTime = System.currentTimeMillis()
            log("set result and add post delay")
            // A results fragment that has been replaced since has no parent, and its refresh does nothing;
            // one that is destroyed drops its pending refresh.
            handler.postDelayed( {
                (parentFragment as? HomeFragment)?.refresh()
            }, 60000)
        }

        onResultResponse(jobj)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
