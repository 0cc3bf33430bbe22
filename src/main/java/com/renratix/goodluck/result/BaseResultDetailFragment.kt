/*
 * Shared base for result screens that request draw results and show them in a list. A subclass
 * calls super.onViewCreated first: it sets the logo from the "type" argument and gives the
 * RecyclerView a vertical layout manager. The subclass then starts its own request and passes
 * listener as the success callback. The listener either shows a no-results layout or fills the
 * list, with the adapter chosen by isStraight().
 */
package com.renratix.goodluck.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.base.BaseSwitchFragment

abstract class BaseResultDetailFragment : BaseFragment() {

    /**
     * Picks the adapter in listener: true gives ResultAdapter, false gives
     * ResultPermutationAdapter.
     */
    abstract fun isStraight(): Boolean

    /**
     * Runs as the request's success callback, so it must close the progress dialog that the
     * subclass opened before queuing the request.
     */
    val listener = Response.Listener<ResultResponse> {
        dismissProgressDialog()
        val resList = it.ItemList
        var container: ViewGroup? = null
        // A null or empty ItemList inflates layout_no_results into results_lyt and leaves the
        // RecyclerView without an adapter.
        if (null == resList || resList.isEmpty()) {
            container = view?.findViewById(R.id.results_lyt)
            container?.addView(LayoutInflater.from(context).inflate(R.layout.layout_no_results, container, false))
            return@Listener
        }

        val recyclerView: RecyclerView? = view?.findViewById(R.id.recyclerView)
        recyclerView?.let {
            val adapter: BaseQuickAdapter<ResultItem, BaseViewHolder> = if (isStraight()) {
                ResultAdapter(resList)
            } else {
                ResultPermutationAdapter(resList)
            }
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = arguments!!.getInt("type")
        // Only INDEX_GD gets the switch_gd_selected image; every other type value gets
        // switch_siam.
        if (index == BaseSwitchFragment.INDEX_GD) {
            (findViewById(R.id.logo) as ImageView?)?.setImageResource(R.drawable.switch_gd_selected)
        } else {
            (findViewById(R.id.logo) as ImageView?)?.setImageResource(R.drawable.switch_siam)
        }
        (view.findViewById<RecyclerView>(R.id.recyclerView))?.apply {
            layoutManager = LinearLayoutManager(this@BaseResultDetailFragment.context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
