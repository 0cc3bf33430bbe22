/*
 * Points tab that shows PointsFragment when a token is stored and LoginFragment otherwise.
 */
package com.renratix.goodluck.points

import androidx.fragment.app.Fragment
import com.renratix.goodluck.profile.BaseAccountableTabFragment

class PointsTabFragment : BaseAccountableTabFragment() {

    override fun getFragment(): Fragment {
        return PointsFragment()
    }
}
