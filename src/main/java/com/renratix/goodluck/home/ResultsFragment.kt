/*
 * Fetches and shows draw results for one chosen day. loadResult records the day, resets every cell
 * and award slot to "----", then queues a Volley string request. Its response is parsed as JSON
 * and passed to setResults. setResults drops the response unless its day still matches mCalendar,
 * so only the latest request fills the views. The values of DrawNumber1 to DrawNumber3 name the
 * cells whose numbers move into the three award slots; every other DrawNumber key fills the cell
 * tagged by its suffix.
 */
package com.renratix.goodluck.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.volley.Response
import com.renratix.goodluck.R
import com.renratix.goodluck.TimeHelper
import com.renratix.goodluck.base.BaseTabFragment
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.json.JSONObject
import java.util.Calendar

class ResultsFragment : BaseTabFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_result_gd, container, false)
    }

    /**
     * Day of the latest loadResult call, compared against the day each response was requested for.
     */
    var mCalendar: Calendar? = null
    var isLive = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun loadResult(cal: Calendar?) {
        log("clear results")
        mCalendar = cal
        clearResults()
        // A null day leaves the views cleared and sends no request.
        if (cal == null) return
        val url = "http://results.example/api/result/" + TimeHelper.formateTime(cal)
        val request = BaseStringRequest(
            url,
            "",
            Response.Listener<String> { response: String ->
                try {
                    // Any JSON parse or missing-key failure, including a missing DrawNumber1 to
                    // DrawNumber3, ends here and leaves the cleared placeholders showing.
                    setResults(cal, JSONObject(response))
                } catch (e: java.lang.Exception) {
                }
            })

        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    private fun setResults(cal: Calendar?, json: JSONObject?) {
        if (json == null) return
        // Ignore responses for a day that is no longer selected
        if (!TimeHelper.sameDay(cal, mCalendar)) return
        log("set results")
        // Holds the suffixes named by DrawNumber1, 2 and 3; getString throws if any of them is
        // absent.
        val special = arrayOfNulls<String>(3)
        for (i in 0..2) {
            special[i] = json.getString("DrawNumber" + (i + 1))
        }
        val awards = arrayOf(
            findViewById(R.id.award_1) as TextView,
            findViewById(R.id.award_2) as TextView,
            findViewById(R.id.award_3) as TextView
        )
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()

            if (key.contains("DrawNumber")) {
                // For example, key "DrawNumberC" maps to tag "C". A suffix with no tagged view
                // leaves cell null and the value is not shown.
                val value = key.replace("DrawNumber", "")


                val cell: TextView? = findViewById(R.id.results_lyt).findViewWithTag(value)
                var text = json.getString(key)
                if (text.isEmpty()) text = "----"
                // For example, with DrawNumber2 = "F", key DrawNumberF puts its number in award_2
                // and "----" in cell F.
                if (!special.contains(value)) {
                    cell?.text = text
                } else {
                    cell?.text = "----"
                    // Award slot i shows the cell that DrawNumber(i + 1) names, whatever the key order.
                    awards[special.indexOf(value)].text = text
                }
            }
        }
    }

    private fun clearResults() {
        (findViewById(R.id.award_1) as TextView).text = "----"
        (findViewById(R.id.award_2) as TextView).text = "----"
        (findViewById(R.id.award_3) as TextView).text = "----"

        // Result cells are tagged "A" through "W"
        (0..22).map { ('A' + it).toString() }
            .map { findViewById(R.id.results_lyt).findViewWithTag<TextView?>(it) }
            .forEach { it?.text = "----" }
    }
}
