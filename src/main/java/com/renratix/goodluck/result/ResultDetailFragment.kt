/*
 * Looks up results for one number on one date and lists them with the straight adapter. start
 * stores date, number and type in a Bundle and opens this fragment in a TerminalActivity.
 * onViewCreated shows the date and number, then loadResults builds the URL and queues a request.
 * Success goes to the base listener; failure adds a no-winnings view to the root.
 */
package com.renratix.goodluck.result

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.volley.Response
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseSwitchFragment
import com.renratix.goodluck.terminal.TerminalActivity

import csu.org.dependency.volley.DefaultApplication
import csu.org.dependency.volley.GenericRequest

class ResultDetailFragment : BaseResultDetailFragment() {

    companion object {
        fun start(context: Context, date: String, number: String, type: Int) {
            val bundle = Bundle()
            bundle.putString("date", date)
            bundle.putString("number", number)
            bundle.putInt("type", type)
            TerminalActivity.start(context, ResultDetailFragment::class.java, bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments!!
        val date = args.getString("date")
        val number = args.getString("number")
        (findViewById(R.id.date_tv) as TextView).text = date
        (findViewById(R.id.number_tv) as TextView).text = number
        // Both values are put by start; if either is missing, !! throws here.
        loadResults(date!!, number!!, args.getInt("type"))
    }

    private fun loadResults(date: String, number: String, type: Int) {
        showProgressDialog()
        // The date is inserted as given, slashes included. A dd/MM/yyyy value from ResultFragment
        // therefore adds three path segments after the number, for example
        // .../drawnumber/123/dd/MM/yyyy for the GD type.
        val url = "http://results.draw-service.example/api/drawnumber/" + (if (type == BaseSwitchFragment.INDEX_GD) "" else "thai/") + "$number/$date"
        val errorListener = Response.ErrorListener {
            dismissProgressDialog()
            (view as ViewGroup?)?.apply {
                val emptyView = LayoutInflater.from(this@ResultDetailFragment.context).inflate(R.layout.layout_no_winnings, this@ResultDetailFragment.view as ViewGroup, false)
                addView(emptyView)
            }
        }
        val request = GenericRequest(url, ResultResponse::class.java, listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    override fun isStraight(): Boolean {
        return true
    }

}
