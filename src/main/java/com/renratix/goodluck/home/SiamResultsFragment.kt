/*
 * Fills the Siam board from a JSON reply. Each TextView id in cells is paired with its JSON key:
 * onResultResponse writes each key's value into its view, and clearResults puts "----" back in all
 * of them.
 */
package com.renratix.goodluck.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renratix.goodluck.R

import org.json.JSONObject

/**
 * The Siam board: the first prize, four 3-digit prizes and the last 2 digits of a day's draw.
 */
class SiamResultsFragment : BaseHomeResultsFragment() {

    /**
     * Both onResultResponse and clearResults walk this map, so a new cell needs an entry here and
     * a TextView in fragment_result_siam.
     */
    private val cells = mapOf(
            R.id.first_prize to "FirstPrize",
            R.id.last_3digit_1 to "Last3Digit1",
            R.id.last_3digit_2 to "Last3Digit2",
            R.id.last_3digit_3 to "Last3Digit3",
            R.id.last_3digit_4 to "Last3Digit4",
            R.id.last_2 to "Last2Digit"
    )

    override fun getUrl(): String {
        return "http://result.gdlotto.com/api/thai/result/"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_result_siam, container, false)
    }

    override fun onResultResponse(jobj: JSONObject) {
        // A reply that arrives once the fragment is destroyed leaves the views untouched.
        if (isDestroyed) {
            return
        }
        // A key that is missing or empty shows "----". For example, {"FirstPrize":"123456"} fills
        // the first prize and leaves the five other cells at "----".
        cells.forEach { (id, key) -> (findViewById(id) as TextView).text = jobj.optString(key).ifEmpty { "----" } }
    }

    override fun clearResults() {
        cells.keys.forEach { (findViewById(it) as TextView).text = "----" }
    }
}
