/*
 * Runs a two-step password reset in a dialog: a phone number goes to the ForgotPassword endpoint,
 * and once that succeeds the typed code and the stored number go to UpdatePassword. The number
 * field links the two steps: only a successful first response sets it, and the second button
 * refuses to act while it is null. Both requests go through the application's shared Volley queue,
 * and their listeners report results with toasts.
 */
package com.renratix.goodluck.profile

import android.app.Dialog
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.renratix.goodluck.DisplayErrorMsgHelper
import com.renratix.goodluck.JSONUtils
import com.renratix.goodluck.R
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.json.JSONObject

class ResetPwdDialog(context: Context) : Dialog(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog) {

    /**
     * Sent unchanged as the smsText field of every code request.
     */
    val smsTex = "the Verification code is"
    /**
     * Holds the number from the last successful code request; verify sends this value, not
     * whatever the phone field holds later.
     */
    var number: String? = null
    /**
     * The button label and the progress view swap visibility: progress shows while a code request
     * is in flight, the label otherwise.
     */
    val labelTv: View
    val progress: View

    init {
        setContentView(R.layout.dialog_reset_pwd)
        labelTv = findViewById(R.id.btn_otp_label)
        progress = findViewById(R.id.btn_otp_progress)
        findViewById<View>(R.id.btn_otp).setOnClickListener {
            val phone = this.findViewById<TextView>(R.id.number_tv).text.toString()
            // When the number fails the platform's format check, the click does nothing and shows
            // no message.
            if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                getOTP(phone)
            }
        }
        findViewById<View>(R.id.btn_sign_up).setOnClickListener {
            if (number == null) {
                Toast.makeText(context, R.string.not_verified_yet, Toast.LENGTH_LONG).show()
            } else {
                verify(findViewById<TextView>(R.id.code_tv).text.toString())
            }
        }
    }

    private fun getOTP(number: String) {
        progress.visibility = View.VISIBLE
        labelTv.visibility = View.GONE
        val json = JSONObject()
        json.put("smsText", smsTex)
        json.put("msisdn", number)
        val request = BaseStringRequest("http://api.service.example/api/account/ForgotPassword",
                json.toString(),
                Response.Listener {
                    // The label is restored before the null check, so the spinner is cleared even
                    // for a null body.
                    progress.visibility = View.GONE
                    labelTv.visibility = View.VISIBLE
                    if (it != null) {
                        val json = JSONObject(it)
                        // A missing or JSON-null error key counts as success; any other error
                        // value is read as an object to get its message.
                        if (!json.has("error") || json.isNull("error")) {
                            // The code reaches the phone by SMS only; the server checks it at UpdatePassword
                            this.number = number
                            Toast.makeText(context, R.string.verification_code_sent, Toast.LENGTH_LONG).show()
                        } else {
                            val msg = JSONUtils.safeGetString(JSONUtils.safeGetJSONObject(json, "error"), "message")
                            // Falls back to the generic error string when no message could be
                            // read.
                            Toast.makeText(context, msg ?: context.getString(R.string.error), Toast.LENGTH_LONG).show()
                        }
                    }
                }, Response.ErrorListener {
            progress.visibility = View.GONE
            labelTv.visibility = View.VISIBLE
            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
        })
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    private fun verify(code: String) {
        // The server checks the typed code, and answers a wrong one with its error message
        if (code.isNotBlank()) {
            val json = JSONObject()
            json.put("code", code)
            // The number is non-null here because the sign-up button only calls verify after a
            // successful code request has stored it.
            json.put("msisdn", number)
            val request = BaseStringRequest("http://api.service.example/api/account/UpdatePassword",
                    json.toString(),
                    Response.Listener {
                        if (it != null) {
                            val json = JSONObject(it)
                            // Success needs a success key set to true; anything else, including a
                            // missing key, goes to the shared error display.
                            if (json.has("success") && json.getBoolean("success")) {
                                Toast.makeText(context, R.string.new_pwd_has_been_sent, Toast.LENGTH_LONG).show()
                            } else {
                                DisplayErrorMsgHelper.displayErrorMsg(context, json)
                            }
                        }
                    }, Response.ErrorListener {
                Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
            })
            DefaultApplication.getInstance().addToRequestQueue(request)
            // The dialog closes as soon as the request is queued, so the result arrives as a toast
            // after it is gone; a blank code keeps it open instead.
            dismiss()
        } else {
            Toast.makeText(context, R.string.wrong_code, Toast.LENGTH_LONG).show()
        }
    }
}
