/*
 * Shows a long toast with the message under the response's error object. A missing error object or
 * a missing message both end up null and fall back to the app's error string.
 */
package com.renratix.goodluck

import android.content.Context
import android.widget.Toast
import org.json.JSONObject

class DisplayErrorMsgHelper {
    companion object {
        fun displayErrorMsg(context: Context, json: JSONObject) {
            val error = JSONUtils.safeGetJSONObject(json, "error")
            var msg = JSONUtils.safeGetString(error, "message")
            if (msg == null) {
                msg = context.getString(R.string.error)
            }
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }
}
