/*
 * Builds a two-option switcher. Clicking either switcher image swaps the images, records the
 * choice in index and reports it through onTabChanged, which subclasses override.
 */
package com.renratix.goodluck.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.renratix.goodluck.R

open class BaseSwitchFragment : BaseTabFragment() {

    companion object {
        val INDEX_GD = 0
        val INDEX_SIAM = 1
    }

    var index = INDEX_GD

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener serves both views and tells them apart by id. index is updated before
        // onTabChanged runs, so the callback sees the new value.
        val listener = { v: View? ->
            when (v?.id) {
                R.id.switcher_gd -> {
                    (findViewById(R.id.switcher_gd) as ImageView)
                        .setImageResource(R.drawable.switch_gd_selected)
                    (findViewById(R.id.background) as ImageView)
                        .setImageResource(R.drawable.switch_2)
                    index = INDEX_GD
                }
                R.id.switcher_siam -> {
                    (findViewById(R.id.switcher_gd) as ImageView)
                        .setImageResource(R.drawable.switch_gd_unselected)
                    (findViewById(R.id.switcher_siam) as ImageView)
                        .setImageResource(R.drawable.switch_siam)
                    (findViewById(R.id.background) as ImageView)
                        .setImageResource(R.drawable.switch_1)
                    index = INDEX_SIAM
                }
            }
            onTabChanged(index)
        }
        findViewById(R.id.switcher_gd).setOnClickListener(listener)
        findViewById(R.id.switcher_siam).setOnClickListener(listener)

        // Reports the starting index once, so a subclass can show the first tab before any click.
        onTabChanged(index)
    }

    /**
     * Does nothing by default; index is INDEX_GD (0) or INDEX_SIAM (1).
     */
    open fun onTabChanged(index: Int) {

    }
}
