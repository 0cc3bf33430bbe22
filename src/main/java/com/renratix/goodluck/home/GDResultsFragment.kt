/*
 * Fills one lottery game's result screen from a JSON object: getUrl gives the result endpoint,
 * onResultResponse writes award rows, tag-addressed result cells and jackpot figures, and
 * clearResults puts placeholders back into those same views. Result cells inside results_lyt are
 * found by their view tag, so the JSON values double as lookup keys. onViewCreated wires a help
 * image that opens a web page and an arrow that shows or hides a card.
 */
package com.renratix.goodluck.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.renratix.goodluck.R
import com.renratix.goodluck.base.BasePreferences

import galvinex.com.news.detail.impl.WebNewsDetailFragment

import org.json.JSONObject

class GDResultsFragment : BaseHomeResultsFragment() {
    override fun getUrl(): String {
        return "http://result.gdlotto.com/api/result/"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result_gd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById(R.id.image_hiw).setOnClickListener {
            val languageLocal = BasePreferences(context!!).getLanguageLocal()
            val url = "http://gdlotto.com/ca/bonusjp"
            // gdlotto pages are opened in English instead of Thai
            val lang = if (languageLocal == BasePreferences.TH_TH && url.startsWith("http://gdlotto")) BasePreferences.EN_US else languageLocal
            WebNewsDetailFragment.start(context, "$url/?lang=$lang")
        }

        findViewById(R.id.btnArrow).setOnClickListener {
            // The arrow icon tracks the card: ic_up while the card is visible, ic_down while it is
            // gone.
            if (findViewById(R.id.card).visibility == View.GONE) {
                findViewById(R.id.card).visibility = View.VISIBLE
                val img = findViewById(R.id.btnArrow) as ImageView
                img.setImageResource(R.drawable.ic_up)
            } else {
                findViewById(R.id.card).visibility = View.GONE
                val img = findViewById(R.id.btnArrow) as ImageView
                img.setImageResource(R.drawable.ic_down)
            }
        }
    }

    override fun onResultResponse(json: JSONObject) {
        // Returns before any view lookup once isDestroyed is set.
        if (isDestroyed) {
            return
        }
        val awards = arrayOf(findViewById(R.id.award_1) as TextView, findViewById(R.id.award_2) as TextView, findViewById(R.id.award_3) as TextView)
        val awardKeys = arrayOf(findViewById(R.id.award_1_key) as TextView, findViewById(R.id.award_2_key) as TextView, findViewById(R.id.award_3_key) as TextView)
        val numberSets: MutableSet<String?> = HashSet<String?>()
        val iter = json.keys()
        while (iter.hasNext()) {
            val key = iter.next()
            // "DrawNumberJackpot" also matches here; its suffix "Jackpot" is not an integer, so it
            // goes to the catch branch.
            if (key.contains("DrawNumber")) {
                val keyNumb = key.replace("DrawNumber", "")
                val keyItemView: TextView? = findViewById(R.id.results_lyt).findViewWithTag<TextView>(keyNumb)
                val number = json.getString(key)
                var award: Int? = null
                try {
                    // A suffix that is not an integer throws here, and a suffix outside 1..3
                    // throws at awards[award - 1]; both land in the catch, which treats the suffix
                    // as a cell tag.
                    award = keyNumb.toInt()
                    val numberItemView: TextView? = findViewById(R.id.results_lyt).findViewWithTag<TextView>(number)
                    numberSets.add(number)
                    if (numberItemView != null) {
                        numberItemView.text = "----"
                    }
                    // Example: {"DrawNumber1":"B","DrawNumberB":"1234"} puts "1234" in award_1,
                    // "B" in award_1_key and "----" in cell B. In either key order cell B ends as
                    // "----", because numberSets makes the catch branch skip it afterwards.
                    awards[award - 1].setText(json.getString("DrawNumber" + number))
                    awardKeys[award - 1].setText(number)
                } catch (e: Exception) {
                    if (!numberSets.contains(keyNumb) && keyItemView != null) {
                        keyItemView.setText(number)
                    }
                }
            }
        }
        val jpCount = json.getString("JackpotWinner")
        val count = try {
            jpCount.toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
        val jackpotNo = json.getString("JackpotNumber")
        val sequence = json.getString("DrawNumberJackpot")
        (findViewById(R.id.number) as TextView).text = "$sequence: ${jackpotNo ?: "----"}"
        val price = json.getString("JackpotPrize")
        (findViewById(R.id.jackpot) as TextView).text = price
        val unit = json.getString("JackpotUnit")
        (findViewById(R.id.unit) as TextView).text = unit
        val bonus = json.getString("JackpotBonus")
        (findViewById(R.id.bonus) as TextView).text = bonus
        (findViewById(R.id.winner) as TextView).text = getString(R.string.winner, count)
        val payout = json.getString("JackpotPayout")
        val finalPrice = try {
            // Only "$" is stripped, so "$1200" gives 1200f, while a value with other characters
            // falls back to 0f.
            payout.replace("$", "").toFloat()
        } catch (ex: Exception) {
            ex.printStackTrace()
            0f
        }
        (findViewById(R.id.payout) as TextView).text = "$payout = $price x ${json.getString("JackpotPercent")}"
        (findViewById(R.id.extra) as TextView).text = "$" + (if (count == 0) "0" else finalPrice / count) + " = $payout / $count"
    }

    override fun clearResults() {
        (findViewById(R.id.award_1) as TextView).text = "----"
        (findViewById(R.id.award_2) as TextView).text = "----"
        (findViewById(R.id.award_3) as TextView).text = "----"
        (findViewById(R.id.award_1_key) as TextView).text = ""
        (findViewById(R.id.award_2_key) as TextView).text = ""
        (findViewById(R.id.award_3_key) as TextView).text = ""
        // Tags are the 23 letters "A" to "W" (codes 65 to 87); letters without a matching view are
        // filtered out.
        for (view in (0..22)
                .map { "${(65 + it).toChar()}" }
                .map<String?, TextView?>({ findViewById(R.id.results_lyt).findViewWithTag<TextView>(it) })
                .filter { it != null }) {
            view!!.text = "----"
        }
    }
}
