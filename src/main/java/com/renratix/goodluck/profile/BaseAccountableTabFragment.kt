/*
 * Tab container that puts either LoginFragment or the subclass's content fragment into
 * fragment_place_holder. When the view is created it picks by whether a token is stored. After
 * that, UserLoginEvent and UserLogoutEvent on the default EventBus swap the child, so the fragment
 * stays registered until onDestroyView. A subclass supplies only getFragment.
 */
package com.renratix.goodluck.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseTabFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseAccountableTabFragment : BaseTabFragment() {

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_accountable, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        val accountManager = AccountManager(context!!)
        val token = accountManager.token

        // without a stored token the login screen is shown instead of the content
        if (token == null) {
            // replace removes whatever child is already in the placeholder, so only one screen is
            // shown.
            childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_place_holder, LoginFragment())
                    .commit()
        } else {
            childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_place_holder, getFragment())
                    .commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on every swap to content; the subclasses shown return a new instance each time.
     */
    abstract fun getFragment(): Fragment

    /**
     * Responds to the event LoginFragment posts after storing the account, so the content screen
     * can read the stored values.
     */
    @Subscribe
    fun onUserLogin(userLoginEvent: UserLoginEvent) {
        logedIn()
    }

    /**
     * Responds to the event ProfileFragment posts after clearing preferences.
     */
    @Subscribe
    fun onUserLogout(userLogoutEvent: UserLogoutEvent) {
        logedOut()
    }

    private fun logedIn() {
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_place_holder, getFragment())
                .commit()
    }

    private fun logedOut() {
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_place_holder, LoginFragment())
                .commit()
    }
}
