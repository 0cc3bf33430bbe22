/*
 * Account tab that shows ProfileFragment when logged in and LoginFragment otherwise.
 */
package com.renratix.goodluck.profile

import androidx.fragment.app.Fragment

class AccountFragment : BaseAccountableTabFragment() {

    override fun getFragment(): Fragment {
        return ProfileFragment()
    }
}
