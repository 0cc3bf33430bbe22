/*
 * Hosts two result tabs for one number inside a TerminalActivity. start packs number and type into
 * a Bundle. onViewCreated shows the number and, each time the checked tab changes, swaps a new
 * child fragment into result_place_holder. Each child gets the same arguments, so it can load its
 * own results. StraightResultFragment is placed first, before any tab is checked.
 */
package com.renratix.goodluck.result

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import com.renratix.goodluck.R
import com.renratix.goodluck.terminal.TerminalActivity

import galvinex.com.common.base.BaseTerminalFragment

class FavResultFragment : BaseTerminalFragment() {

    /**
     * Maps each tab's button id to the fragment class created for it; an id missing from this map
     * makes the !! in the listener throw.
     */
    val map = mapOf(
            R.id.tab_straight to StraightResultFragment::class.java,
            R.id.tab_gay to GayResultFragment::class.java
    )

    companion object {
        fun start(context: Context, number: String, type: Int) {
            val bundle = Bundle()
            bundle.putString("number", number)
            bundle.putInt("type", type)
            TerminalActivity.start(context, FavResultFragment::class.java, bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fav_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val number = arguments!!.getString("number")
        (findViewById(R.id.number_tv) as TextView).text = number
        (findViewById(R.id.tab_group) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            val fragment = map[checkedId]!!.newInstance()
            // The child reads number and type from these shared arguments, so both tabs query the
            // same number.
            fragment.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.result_place_holder, fragment)
                    .commitNowAllowingStateLoss()
        }
        val fragment = StraightResultFragment()
        fragment.arguments = arguments
        childFragmentManager.beginTransaction().replace(R.id.result_place_holder, fragment)
                .commitNowAllowingStateLoss()
    }
}
