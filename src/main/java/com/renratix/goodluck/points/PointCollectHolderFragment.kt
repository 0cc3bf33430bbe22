/*
 * Tab fragment that supplies a PointCollectFragment through getFragment; start opens this class
 * inside TerminalActivity, passing null as the extra argument.
 */
package com.renratix.goodluck.points

import android.content.Context
import androidx.fragment.app.Fragment
import com.renratix.goodluck.profile.BaseAccountableTabFragment
import com.renratix.goodluck.terminal.TerminalActivity

class PointCollectHolderFragment : BaseAccountableTabFragment() {
    override fun getFragment(): Fragment {
        return PointCollectFragment()
    }


    companion object {
        fun start(context: Context){
            TerminalActivity.start(context, PointCollectHolderFragment::class.java, null)
        }
    }

}
