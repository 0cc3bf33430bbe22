/*
 * Login screen that posts the entered number and password as JSON to the token endpoint through
 * the application's Volley queue. On a true "success" it stores the returned token, name, birthday
 * and balance, together with the typed number and password, in AccountManager. It then posts
 * UserLoginEvent so the containing tab swaps in its content. A false "success" shows the server's
 * message through DisplayErrorMsgHelper, and a null response or a network error shows a
 * login_failed toast. The sign-up and forgotten-password buttons only open dialogs.
 */
package com.renratix.goodluck.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.renratix.goodluck.DisplayErrorMsgHelper
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginFragment : BaseFragment() {

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_login, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViewById(R.id.btn_sign_up).setOnClickListener {
            signUp()
        }

        findViewById(R.id.btn_sign_in).setOnClickListener {
            signIn()
        }

        findViewById(R.id.btn_forget_pwd).setOnClickListener {
            ResetPwdDialog(context!!).show()
        }
    }

    private fun signIn() {
        showProgressDialog()

        // The number field is sent as "userName" and later stored as the phone number.
        val number = (findViewById(R.id.number_tv) as TextView).text.toString()
        val pwd = (findViewById(R.id.pwd_tv) as TextView).text.toString()

        val jsonObject = JSONObject()
        jsonObject.put("userName", number)
        jsonObject.put("password", pwd)

        val request = BaseStringRequest("http://backend.example/api/account/token", jsonObject.toString(),
                Response.Listener<String> { response ->

                    // After destroy, nothing is touched
                    if (isDestroyed) {
                        return@Listener
                    }
                    // Each reply must carry "success", and on success a "result" object with all
                    // four keys below, or the getters throw JSONException.
                    if (response != null) {
                        val reply = JSONObject(response)
                        val success = reply.getBoolean("success")
                        if (success) {
                            val result = reply.getJSONObject("result")
                            // The keys are capitalised as the server returns them, unlike the
                            // request's "userName" and "password".
                            val token = result.getString("Token")
                            val name = result.getString("Fullname")
                            val dob = result.getString("DOB")
                            val points = result.getInt("BalancePoints")
                            // dob goes through login, which strips "T00:00:00", so a value ending
                            // in that suffix is stored without it.
                            AccountManager(context!!).login(token, name, number, pwd, dob, points)
                            // Posted only after the preferences are written, so the tab's new
                            // child sees the token.
                            EventBus.getDefault().post(UserLoginEvent())
                        } else {
                            DisplayErrorMsgHelper.displayErrorMsg(context!!, reply)
                        }
                    } else {
                        Toast.makeText(context, com.galvinex.accounts.R.string.login_failed, Toast.LENGTH_LONG).show()
                    }

                    // Runs after both the success and the server-error branches; the destroyed
                    // early return skips it.
                    dismissProgressDialog()
                }, Response.ErrorListener { error ->
            if (isDestroyed) {
                return@ErrorListener
            }
            // Network failures and error status codes reach this listener instead of the one
            // above.
            Toast.makeText(context, com.galvinex.accounts.R.string.login_failed, Toast.LENGTH_LONG).show()
            dismissProgressDialog()
        })

        // The request only starts here, and either listener runs later when the response arrives.
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    private fun signUp() {
        SignUpDialog(context!!).show()
    }
}
