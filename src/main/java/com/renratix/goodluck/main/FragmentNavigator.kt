package com.renratix.goodluck.main

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of the adapter's fragments in the container and hides the others; each is created once
 * and found again by its tag.
 */
class FragmentNavigator(
    private val fragmentManager: FragmentManager,
    private val adapter: FragmentNavigatorAdapter,
    private val containerId: Int
) {
    var currentPosition = -1
        private set

    val currentFragment: Fragment?
        get() = if (currentPosition < 0) null else fragmentManager.findFragmentByTag(adapter.getTag(currentPosition))

    /** Tab fragments restored with the activity are found again by their tags; none is current yet. */
    fun onCreate(savedInstanceState: Bundle?) {
        currentPosition = -1
    }

    fun showFragment(position: Int, recreate: Boolean, show: Boolean) {
        currentPosition = position
        val transaction = fragmentManager.beginTransaction()
        for (i in 0 until adapter.getCount()) {
            val tag = adapter.getTag(i)
            var fragment = fragmentManager.findFragmentByTag(tag)
            if (i == position) {
                if (fragment != null && recreate) {
                    transaction.remove(fragment)
                    fragment = null
                }
                if (fragment == null) {
                    adapter.onCreateFragment(i)?.let { transaction.add(containerId, it, tag) }
                } else if (show) {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }
}
