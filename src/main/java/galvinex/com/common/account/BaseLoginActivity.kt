/*
 * Abstract login screen. Subclasses supply the layout and onUserLogin. Every view tagged with a
 * String becomes a login button for that platform, and LoginFactory builds an AbsLogin whose
 * success callback sends the social user data through LoginProvider to the server. A JSON reply
 * with status 1 stores "datas" in UserManager, builds a LoginResponse.UserInfo, calls onUserLogin
 * and posts LoginEvent. A progress dialog covers the time from the button press until the server
 * replies or the login fails.
 */
package galvinex.com.common.account

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Response
import com.galvinex.accounts.R
import com.galvinex.solat.AnalysticsHelper

import galvinex.com.common.account.AbsLogin.OnLoginResultListener
import galvinex.com.common.account.user.UserManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

abstract class BaseLoginActivity : AppCompatActivity() {
    /**
     * Holds the AbsLogin from the latest button press so onActivityResult can forward results to
     * it; each press replaces it.
     */
    var login: AbsLogin? = null
    /**
     * Set in onDestroy and checked by the response listener and hideProgressView, so late network
     * callbacks leave a finished activity untouched.
     */
    var hasBeenDestroyed = false
    lateinit var userManager: UserManager
    var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())

        userManager = UserManager(this)

        // android.R.id.content is the root of the layout set above, so this must run after
        // setContentView.
        registerListener(findViewById(android.R.id.content))
    }

    // Views tagged with a String act as login buttons; the tag is the platform name.
    fun registerListener(view: View?) {
        if (view == null) return
        // A tagged view gets the listener and, even if it is a ViewGroup, its children are not
        // scanned.
        if (view.tag != null && view.tag is String) {
            view.setOnClickListener(mOnClickListener)
        } else if (view is ViewGroup) {
            for (i in 0..view.childCount) {
                registerListener(view.getChildAt(i))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hasBeenDestroyed = true
    }

    override fun onResume() {
        super.onResume()
        AnalysticsHelper.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        AnalysticsHelper.onPause(this)
    }

    @LayoutRes
    abstract fun getContentView(): Int

    fun login(platformName: String) {
        login = LoginFactory.getLoginByName(platformName, this, mListener)
        // A platform name the factory does not know gives null, so nothing happens and no dialog
        // appears.
        if (login == null) return

        // The dialog is shown before login() starts, so the result callbacks have a dialog to
        // hide.
        showProgressView()
        login!!.login()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (login != null) login!!.onActivityResult(requestCode, resultCode, data)
    }

    abstract fun onUserLogin(userInfo: LoginResponse.UserInfo?)

    private fun login(platform: String, userInfo: UserInfo?) {
        if (userInfo == null) return

        val responseListener = Response.Listener<String?> { response ->
            if (hasBeenDestroyed) return@Listener
            hideProgressView()

            val jsonResponse: JSONObject
            try {
                jsonResponse = JSONObject(response)
            } catch (e: Exception) {
                Toast.makeText(this@BaseLoginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show()
                return@Listener
            }

            // A missing "status", or any value other than 1, is treated as a failed login.
            if (jsonResponse.has("status") && jsonResponse.getInt("status") == 1) {
                val datas = jsonResponse.getJSONObject("datas")

                userManager.login(datas)

                val userInfo = LoginResponse.UserInfo()
                // If a field is missing, the fields after it keep their defaults, but onUserLogin
                // and LoginEvent still run, and UserManager has already received the full "datas".
                try {
                    userInfo.id = datas.getLong("id")
                    userInfo.nickname = datas.getString("nickname")
                    userInfo.profilePic = datas.getString("profilePic")
                    userInfo.socialProvider = datas.getString("socialProvider")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onUserLogin(userInfo)
                EventBus.getDefault().post(LoginEvent(userInfo))
            } else {
                Toast.makeText(this@BaseLoginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show()
            }
        }

        // A network error only hides the dialog and shows no toast.
        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            hideProgressView()
        }

        LoginProvider().login(platform, userInfo, responseListener, errorListener)
    }

    /**
     * The cast holds because registerListener attaches this listener only to views with String
     * tags.
     */
    val mOnClickListener = View.OnClickListener { v -> this@BaseLoginActivity.login(v.tag as String) }
    private val mListener: OnLoginResultListener = object : OnLoginResultListener {
        override fun onSucceed(platform: String, userInfo: UserInfo) {
            try {
                // A JSONException from building the request parameters is only printed.
                login(platform, userInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onFailed() {
            Toast.makeText(this@BaseLoginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show()
            hideProgressView()
        }
    }

    fun hideProgressView() {
        // The dismissed dialog stays in the field, and the method does nothing before any login
        // starts.
        if (!hasBeenDestroyed && dialog != null) {

            dialog!!.dismiss()
        }
    }

    fun showProgressView() {
        // Each call creates a new dialog and replaces the previous reference.
        dialog = ProgressDialog(this)
        dialog!!.setMessage(getString(R.string.loading))
        dialog!!.show()
    }
}
