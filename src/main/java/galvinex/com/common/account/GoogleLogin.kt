package galvinex.com.common.account

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import galvinex.com.common.account.AbsLogin.OnLoginResultListener

/**
 * AbsLogin receives the activity and listener. Neither callback here does anything.
 */
class GoogleLogin(activity: FragmentActivity, listener: OnLoginResultListener) : AbsLogin(activity, listener) {
    override fun login() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
