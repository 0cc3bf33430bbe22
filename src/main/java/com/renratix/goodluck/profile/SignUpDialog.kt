/*
 * Collects a phone number and an SMS code for registration, then hands both to SignUpFragment on a
 * new TerminalActivity screen. The code button posts the number to the code endpoint and, on a
 * successful answer, stores it in number. The sign-up button checks the agreement box first, then
 * that a number is stored, and only then passes the typed code on. The second step makes no
 * request; the dialog only forwards the values.
 */
package com.renratix.goodluck.profile

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.renratix.goodluck.DisplayErrorMsgHelper
import com.renratix.goodluck.R
import com.renratix.goodluck.terminal.TerminalActivity
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.json.JSONObject

class SignUpDialog(context: Context) : Dialog(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog) {

    /**
     * Sent unchanged as the smsText field of every code request.
     */
    val smsTex = "the Verification code is"
    var number: String? = null

    init {
        setContentView(R.layout.dialog_sign_up)
        findViewById<View>(R.id.btn_otp).setOnClickListener {
            val phone = this.findViewById<TextView>(R.id.number_tv).text.toString()
            // When the number fails the platform's format check, the click does nothing and shows
            // no message.
            if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                getOTP(phone)
            }
        }
        findViewById<View>(R.id.btn_sign_up).setOnClickListener {
            // The order decides the message: an unchecked box is reported before a missing
            // verification.
            if (!findViewById<CheckBox>(R.id.checkbox_agree).isChecked) {
                Toast.makeText(context, R.string.please_agree, Toast.LENGTH_LONG).show()
            } else if (number == null) {
                Toast.makeText(context, R.string.not_verified_yet, Toast.LENGTH_LONG).show()
            } else {
                verify(findViewById<TextView>(R.id.code_tv).text.toString())
            }
        }
    }

    private fun getOTP(number: String) {
        val json = JSONObject()
        json.put("smsText", smsTex)
        json.put("msisdn", number)
        val request = BaseStringRequest("http://api.service.example/api/account/code",
                json.toString(),
                Response.Listener {
                    if (it != null) {
                        val json = JSONObject(it)
                        // All three must hold: success true, and result present and not JSON-null;
                        // any other body goes to the shared error display.
                        if (json.getBoolean("success")
                                && json.has("result")
                                && !json.isNull("result")) {
                            // The code reaches the phone by SMS only; the server checks it at register
                            this.number = number
                            Toast.makeText(context, R.string.verification_code_sent, Toast.LENGTH_LONG).show()
                            // Returning here keeps the error display below from also running after
                            // a success.
                            return@Listener
                        }
                        DisplayErrorMsgHelper.displayErrorMsg(context, json)
                    } else {
                        Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
                    }
                }, Response.ErrorListener {
            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
        })
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    private fun verify(code: String) {
        // The typed code goes on to SignUpFragment, whose register request has the server check it
        if (code.isNotBlank()) {
            val args = Bundle()
            // These keys, number and code, are the ones SignUpFragment reads from its arguments.
            args.putString("number", number)
            args.putString("code", code)
            TerminalActivity.start(context, SignUpFragment::class.java, args)
            // The dialog is dismissed only after the new screen is started; a blank code keeps it
            // open with an error toast.
            dismiss()
        } else {
            Toast.makeText(context, R.string.wrong_code, Toast.LENGTH_LONG).show()
        }
    }
}
