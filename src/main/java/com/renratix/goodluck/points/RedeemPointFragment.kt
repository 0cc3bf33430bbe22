/*
 * History list for type code "C", titled with the earned-points string, or empty text when
 * detached.
 */
package com.renratix.goodluck.points

import com.renratix.goodluck.R

class RedeemPointFragment: AbsPointHistoryFragment() {
    override fun getType(): String = "C"

    override fun getTypeString(): String {
        return context?.getString(R.string.earned_points) ?: ""
    }
}
