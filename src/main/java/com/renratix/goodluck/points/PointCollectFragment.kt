/*
 * Lets the user collect points with a receipt code, either typed into a field or scanned as a QR
 * code once camera permission is granted. Both paths end in redeem, which posts the code with the
 * account token. On status 1 it adds the points through AccountManager, posts a PointCollectEvent
 * and shows a dialog whose dismissal finishes the activity. isRedeeming and the progress dialog
 * are shared between redeem and its callbacks, so a second code is ignored until the first answer
 * arrives.
 */
package com.renratix.goodluck.points

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.renratix.goodluck.DisplayErrorMsgHelper
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.dialog.GDialog
import com.renratix.goodluck.profile.AccountManager
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Points collect fragment
 */
class PointCollectFragment : BaseFragment() {

    /**
     * True from the start of a collect request until either callback runs on a live fragment.
     */
    private var isRedeeming = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collect_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById(R.id.btn_qr_code).setOnClickListener {
            ZXingLibrary.initDisplayOpinion(context)
            requestPermission()
        }
        findViewById(R.id.btn_enter).setOnClickListener {
            val textView = findViewById(R.id.point_enter_input) as TextView
            redeem(textView.text.toString())
        }

        (findViewById(R.id.point_enter_input) as EditText).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // A typed code can be sent only at exactly 16 characters; scanned codes reach
                // redeem without this check.
                findViewById(R.id.btn_enter).isEnabled = (s != null && s.length == 16)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun goScanQrCode() {
        // onActivityResult reads the scanner's answer from its extras and does not compare this
        // request code.
        startActivityForResult(Intent(context, CaptureActivity::class.java), 1)
    }

    private fun requestPermission() {
        val isGranted = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (isGranted) {
            goScanQrCode()
            return
        }
        // 101 is the code that onRequestPermissionsResult matches before it starts the scanner.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), 101)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            101 -> {
                // Every result must be granted; an empty array folds to true and also opens the
                // scanner.
                val isAllPermissionGranted = grantResults
                        .map { it == PackageManager.PERMISSION_GRANTED }
                        .fold(true) { acc, b -> acc && b }
                if (isAllPermissionGranted) {
                    goScanQrCode()
                } else {
                    Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show()
                }

            }
        }
    }

    private fun redeem(code: String) {
        // Empty codes and taps made while a request is pending are dropped, which keeps one
        // collect in flight.
        if (code.isEmpty() || isRedeeming) {
            return
        }
        isRedeeming = true
        this@PointCollectFragment.showProgressDialog()
        val params = JSONObject()
        params.put("receiptCode", code)
        val accountManager = AccountManager(context!!)
        val token = accountManager.token
        var headers: HashMap<String, String?>? = null
        if (token != null) {
            headers = HashMap()
            headers.put("Authorization", token)
        }
        val request = BaseStringRequest("https://api.points.example/api/members/collect", params.toString(), headers, Response.Listener {
            // After the fragment is destroyed the callback does nothing, leaving the dialog and
            // the flag untouched.
            if (isDestroyed) {
                return@Listener
            }
            dismissProgressDialog()
            isRedeeming = false
            // A null body only clears the busy state and shows no message.
            it ?: return@Listener
            val jsonObject = JSONObject(it)
            if (!jsonObject.isNull("result")) {
                var data = jsonObject.getJSONObject("result")
                // result.Result is a string holding JSON, so it is parsed a second time; for a
                // Result text with status 1 and points "50", 50 points are added and posted.
                data = JSONObject(data.getString("Result"))
                if (data.getInt("status") == 1) {
                    val points = data.getString("points").toInt()
                    accountManager.addPoints(points)
                    EventBus.getDefault().post(PointCollectEvent(points))
                    val gDialog = GDialog(context!!, R.string.point_collect_succeed, R.string.confirm)
                    // Dismissing the success dialog closes the host activity, which ends the
                    // collect screen.
                    gDialog.setOnDismissListener {
                        activity!!.finish()
                    }
                    gDialog.show()
                    return@Listener
                }
            }
            // Reached on a null result or on any status other than 1, and lets the helper show the
            // server's message.
            DisplayErrorMsgHelper.displayErrorMsg(context!!, jsonObject)
        }, Response.ErrorListener {
            if (isDestroyed) {
                return@ErrorListener
            }
            dismissProgressDialog()
            isRedeeming = false
            // Network or server errors get only a generic toast; nothing is cleared, so the same
            // code can be sent again.
            Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
        })
        DefaultApplication.getInstance().addToRequestQueue(request)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        val bundle = data.extras ?: return
        // result_type 1 carries the decoded text in result_string and goes to redeem; 2 shows a
        // parse error; other values are ignored.
        if (bundle.getInt("result_type") == 1) {
            val enterCode = bundle.getString("result_string")!!
            redeem(enterCode)
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(context, R.string.parse_erro, Toast.LENGTH_LONG).show()
        }
    }

}
