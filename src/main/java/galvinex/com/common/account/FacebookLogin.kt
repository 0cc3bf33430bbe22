/*
 * Starts sign-in by handing the name "Facebook" to AbsLogin.signIn; activity results are ignored.
 */
package galvinex.com.common.account

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import galvinex.com.common.account.AbsLogin.OnLoginResultListener

/**
 * LoginFactory returns this class for the name "Facebook".
 */
class FacebookLogin(activity: FragmentActivity, listener: OnLoginResultListener) : AbsLogin(activity, listener) {
    override fun login() {
        signIn("Facebook")
    }

    /**
     * Empty: this class reacts to no activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
