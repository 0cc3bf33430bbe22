/*
 * Fetches results for one number from the permutation endpoint. It shows them through the base
 * class listener, which uses ResultPermutationAdapter because isStraight returns false.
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

class GayResultFragment : BaseResultDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_result_permutations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments!!
        val number = args.getString("number")!!
        loadResults(number, args.getInt("type"))
    }

    private fun loadResults(number: String, type: Int) {
        showProgressDialog()
        // Type picks the path: INDEX_GD adds no segment and any other value adds "thai/". For
        // example, number 123 with a non-GD type gives .../drawnumber/thai/per/123.
        val url = "http://results.draw-service.example/api/drawnumber/" + (if (type == BaseSwitchFragment.INDEX_GD) "" else "thai/") + "per/$number"
        // On failure only the progress dialog closes; unlike ResultDetailFragment, no empty view
        // is added.
        val errorListener = Response.ErrorListener { dismissProgressDialog() }
        val request = GenericRequest(url, ResultResponse::class.java, listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    override fun isStraight(): Boolean {
        return false
    }

}
