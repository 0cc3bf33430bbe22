/*
 * Shows the stored point balance as "N PTS" and opens the history, collect, store and how-to
 * screens from its buttons. The balance comes from AccountManager preferences, read once when the
 * view is created and again whenever a PointCollectEvent is posted on the default EventBus. The
 * fragment is subscribed from onViewCreated until onDestroyView, so the label is refreshed only
 * while its view exists.
 */
package com.renratix.goodluck.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.profile.AccountManager
import com.renratix.goodluck.terminal.TerminalActivity
import com.renratix.goodluck.terminal.WebFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PointsFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated and read again by onPointCollected, which needs it to be set
     * already.
     */
    lateinit var accountManager: AccountManager

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_point, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        accountManager = AccountManager(context!!)

        val points = accountManager.points
        (findViewById(R.id.point_tv) as TextView).text = "$points PTS"

        findViewById(R.id.btn_history).setOnClickListener {
            TerminalActivity.start(context!!, PointsHistoryFragment::class.java, null)
        }

        findViewById(R.id.btn_collect_points).setOnClickListener {
            TerminalActivity.start(context!!, PointCollectFragment::class.java, null)
        }

        findViewById(R.id.btn_redeem_store).setOnClickListener {
            WebFragment.start(context!!, "http://rewards.example")
        }

        findViewById(R.id.btn_howto).setOnClickListener {
            WebFragment.start(context!!, "http://rewards.example/howto")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each view lifetime subscribes exactly
        // once.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ignores the event's contents and rereads the balance from preferences, so the label shows
     * whatever total the collecting code stored.
     */
    @Subscribe
    fun onPointCollected(pointCollectEvent: PointCollectEvent) {
        (findViewById(R.id.point_tv) as TextView).text = "${accountManager.points} PTS"
    }
}
