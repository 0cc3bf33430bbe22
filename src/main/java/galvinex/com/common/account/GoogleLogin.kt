package galvinex.com.common.account

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import galvinex.com.common.account.AbsLogin.OnLoginResultListener

/**
 * AbsLogin receives the activity and listener. login() asks the Google sign-in service for its user.
 */
class GoogleLogin(activity: FragmentActivity, listener: OnLoginResultListener) : AbsLogin(activity, listener) {
    override fun login() {
        signIn("Google")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
