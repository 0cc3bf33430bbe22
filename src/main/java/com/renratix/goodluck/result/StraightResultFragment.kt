/*
 * Loads and shows the result for one drawn number in the straight layout. The number and type come
 * from the fragment arguments, become a request URL, and go out as a Volley request that parses
 * into ResultResponse. A progress dialog is shown first; success goes to the inherited listener,
 * and an error only dismisses the dialog.
 */
package com.renratix.goodluck.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseSwitchFragment

import csu.org.dependency.volley.DefaultApplication
import csu.org.dependency.volley.GenericRequest

class StraightResultFragment : BaseResultDetailFragment() {
    override fun isStraight(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_result_straight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both double-bang operators throw if the fragment was created without arguments or
        // without a "number" string.
        loadResults(arguments!!.getString("number")!!, arguments!!.getInt("type"))
    }

    private fun loadResults(number: String, type: Int) {
        showProgressDialog()

        // The type only picks the path segment: for number 123, INDEX_GD gives .../drawnumber/123,
        // and any other type gives .../drawnumber/thai/123.
        val url = "http://results.draws.example/api/drawnumber/${if (type==BaseSwitchFragment.INDEX_GD) "" else "thai/"}$number"
        val request: GenericRequest<ResultResponse> = GenericRequest<ResultResponse>(url, ResultResponse::class.java, listener, Response.ErrorListener {
            dismissProgressDialog()
        })
        DefaultApplication.getInstance().addToRequestQueue(request)
    }
}
