/*
 * Completes registration: it shows the number passed in its arguments, lets the user pick a
 * birthday and type a name and a password twice, then posts all of it with the code to the
 * register endpoint. The arguments come from SignUpDialog under the keys number and code and are
 * read once, when the view is created. On a successful answer the name and birthday are stored
 * through AccountManager and the hosting activity finishes; other answers go to the shared error
 * display.
 */
package com.renratix.goodluck.profile

import android.app.DatePickerDialog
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
import org.json.JSONObject

class SignUpFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value is null when the arguments or the key are missing, and it is still passed to
        // signUp as is.
        var number = arguments?.getString("number")
        var code = arguments?.getString("code")
        (findViewById(R.id.number_tv) as TextView).text = number ?: ""

        findViewById(R.id.birthday_tv).setOnClickListener {
            selectBirthday()
        }
        findViewById(R.id.btn_sign_up).setOnClickListener {
            val pwd = (findViewById(R.id.pwd_tv) as TextView).text.toString()
            val repeat = (findViewById(R.id.pwd_repeat_tv) as TextView).text.toString()
            // The mismatch is checked first, so two empty fields pass here and are then rejected
            // by the empty-password check in signUp.
            if (pwd != repeat) {
                Toast.makeText(context, R.string.password_wrong, Toast.LENGTH_LONG).show()
            } else {
                signUp(number, code)
            }
        }
    }

    private fun selectBirthday() {
        // The picker opens on 1 January 1990; its month is zero-based, hence the month + 1 when
        // the date is built.
        DatePickerDialog(context!!, { _, year, month, day ->
            val date = year.toString() + "-" + formatDate(month + 1) + "-" + formatDate(day)
            (findViewById(R.id.birthday_tv) as TextView).text = date

        }, 1990, 0, 1).show()
    }

    /**
     * Pads to two digits: picking month index 0, day 5 of 1990 gives formatDate(1) and
     * formatDate(5), so the field reads 1990-01-05.
     */
    private fun formatDate(d: Int): String {
        return if (d < 10) "0$d" else "$d"
    }

    private fun signUp(number: String?, code: String?) {
        val name = (findViewById(R.id.name_tv) as TextView).text.toString()
        val json = JSONObject()
        // The birthday is sent as the field's current text, which keeps whatever the layout set
        // until a date is picked.
        val birthday = (findViewById(R.id.birthday_tv) as TextView).text.toString()
        val pwd = (findViewById(R.id.pwd_tv) as TextView).text.toString()
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.name_is_empty, Toast.LENGTH_LONG).show()
            return
        }
        if (pwd.isEmpty()) {
            Toast.makeText(context, R.string.password_is_empty, Toast.LENGTH_LONG).show()
            return
        }
        json.put("dob", birthday)
        json.put("msisdn", number)
        json.put("fullname", name)
        json.put("password", pwd)
        json.put("verificationCode", code)
        val request = BaseStringRequest("http://api.service.example/api/account/register",
                json.toString(),
                Response.Listener {
                    // After destroy, nothing is touched
                    if (isDestroyed) {
                        return@Listener
                    }
                    if (it != null) {
                        val json = JSONObject(it)
                        // A missing or JSON-null success key counts as failure, so getBoolean is
                        // reached only when the key holds a value.
                        if (json.has("success")
                                && !json.isNull("success")
                                && json.getBoolean("success")) {
                            Toast.makeText(context, R.string.sign_up_succeed, Toast.LENGTH_LONG).show()
                            // Only the name and birthday are stored locally; the number and
                            // password are not passed to AccountManager.
                            AccountManager(context!!).also { manager ->
                                manager.setName(name)
                                manager.setBirthday(birthday)
                            }
                            activity!!.finish()
                        } else {
                            DisplayErrorMsgHelper.displayErrorMsg(context!!, json)
                        }
                    }
                })
        DefaultApplication.getInstance().addToRequestQueue(request)
    }
}
