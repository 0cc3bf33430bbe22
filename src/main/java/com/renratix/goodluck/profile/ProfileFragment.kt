/*
 * Profile screen that shows the stored name, number, balance and birthday, with log-out and
 * password-change buttons. Log-out empties AccountManager and posts UserLogoutEvent, which makes
 * the containing tab swap in LoginFragment. A password change checks the two fields, then sends
 * the stored old password and the new one, with the token as the Authorization header. Only a
 * reply whose "success" is true clears the fields and saves the new password.
 */
package com.renratix.goodluck.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ProfileFragment : BaseFragment() {

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val accountManager = AccountManager(context!!)
        (findViewById(R.id.name_tv) as TextView).text = accountManager.userName
        (findViewById(R.id.number_tv) as TextView).text = accountManager.phoneNumber
        (findViewById(R.id.point_tv) as TextView).text = accountManager.points.toString()
        (findViewById(R.id.birthday_tv) as TextView).text = accountManager.birthday

        findViewById(R.id.btn_log_out).setOnClickListener {
            // Preferences are cleared before the event is posted, so a screen that reads the token
            // after it finds none.
            accountManager.logout()
            EventBus.getDefault().post(UserLogoutEvent())
        }

        findViewById(R.id.btn_reset_pwd).setOnClickListener {
            val pwdTv = findViewById(R.id.pwd_tv) as TextView
            val repeatTv = findViewById(R.id.pwd_repeat_tv) as TextView

            val pwd = pwdTv.text.toString()
            val repeat = repeatTv.text.toString()

            // The empty check runs first, so "abc" with an empty repeat shows password_is_empty
            // rather than password_wrong.
            if (pwd.isEmpty() || repeat.isEmpty()) {
                Toast.makeText(context, R.string.password_is_empty, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if (pwd != repeat) {
                Toast.makeText(context, R.string.password_wrong, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // The old password comes from preferences, i.e. what was typed at login or saved by
            // the last successful reset, not from a field.
            val oldPwd = accountManager.pwd

            val jsonObject = JSONObject()
            jsonObject.put("OldPassword", oldPwd)
            jsonObject.put("NewPassword", pwd)
            jsonObject.put("ConfirmPassword", pwd)

            // When no token is stored this is null and no Authorization header map is passed.
            val headerMap = accountManager.token?.let { token ->
                val tmpMap = HashMap<String, String>()
                tmpMap["Authorization"] = token
                tmpMap
            }

            val request = BaseStringRequest("http://backend.example/api/account/ResetPassword",
                    jsonObject.toString(), headerMap, Response.Listener<String> { response ->
                dismissProgressDialog()
                // Succeeds only if "success" is present, non-null and true; {"success":false},
                // {"success":null} and {} all show the failure toast.
                if (response == null || !JSONObject(response).let { it.has("success") && !it.isNull("success") && it.getBoolean("success") }) {
                    // If the fragment is detached, the listener returns here without a toast.
                    Toast.makeText(context ?: return@Listener, R.string.reset_password_failed, Toast.LENGTH_LONG).show()
                    return@Listener
                }

                // After the screen is gone, only the new password is stored
                view?.findViewById<TextView>(R.id.pwd_tv)?.text = ""
                view?.findViewById<TextView>(R.id.pwd_repeat_tv)?.text = ""
                // Saved so the next reset sends this value as OldPassword.
                accountManager.setPwd(pwd)
                Toast.makeText(context ?: return@Listener, R.string.reset_password_succeed, Toast.LENGTH_LONG).show()

            }, Response.ErrorListener {
                // When detached it returns before dismissProgressDialog is called.
                Toast.makeText(context ?: return@ErrorListener, R.string.reset_password_failed, Toast.LENGTH_LONG).show()
                dismissProgressDialog()
            })

            DefaultApplication.getInstance().addToRequestQueue(request)
        }
    }
}
