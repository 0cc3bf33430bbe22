/*
 * History list for type code "R", titled with the spent-points string; it needs an attached
 * context.
 */
package com.renratix.goodluck.points

import com.renratix.goodluck.R

class SpentPointFragment : AbsPointHistoryFragment() {

    override fun getType(): String = "R"

    override fun getTypeString(): String {
        return context!!.getString(R.string.spent_points)
    }
}
