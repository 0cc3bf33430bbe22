/*
 * Shows a points-history screen whose radio group swaps the child fragment beneath it. Each
 * checked tab id is looked up in map, and a new instance of that fragment class replaces whatever
 * the placeholder held. The earned tab is shown as soon as the view exists.
 */
package com.renratix.goodluck.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment

/**
 * The earned and spent points, one tab each.
 */
class PointsHistoryFragment : BaseFragment() {

    /**
     * Maps each tab id to the fragment class shown for it. Every radio button in tab_group needs
     * an entry here, because show looks ids up with !!.
     */
    val map = mapOf(
            R.id.tab_earned_points to RedeemPointFragment::class.java,
            R.id.tab_spent_points to SpentPointFragment::class.java
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_point_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.points_history)
        (findViewById(R.id.tab_group) as RadioGroup).setOnCheckedChangeListener { _, checkedId -> show(checkedId) }
        // Shows the earned tab straight away rather than waiting for a check change.
        show(R.id.tab_earned_points)
    }

    private fun show(tabId: Int) {
        // replace drops the previous tab's fragment, so each switch builds a fresh one through the
        // class's no-argument constructor. Committing now applies the switch before this returns.
        childFragmentManager.beginTransaction().replace(R.id.fragment_place_holder, map[tabId]!!.newInstance())
                .commitNowAllowingStateLoss()
    }
}
