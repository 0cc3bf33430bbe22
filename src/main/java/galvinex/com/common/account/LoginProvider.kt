/*
 * Sends account requests to the user server with Volley. Each method starts from getParams() of
 * BaseServerProvider and adds its own fields. It then passes the JSON as a string body to a
 * BaseStringRequest and queues it on the app-wide queue, so results arrive only through the given
 * listeners.
 */
package galvinex.com.common.account

import com.android.volley.Response

import common.ie.BaseServerProvider

import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication

import org.json.JSONException

open class LoginProvider : BaseServerProvider() {

    fun loadUserInfo(id: String, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener) {
        val params = getParams()

        // The user id goes into the URL path, and the body carries only the base parameters.
        val request = BaseStringRequest("https://user.first-host.example/user/info/$id", params.toString(), listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    @Throws(JSONException::class)
    fun login(platform: String, userInfo: UserInfo, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener) {
        val params = getParams()

        params.put("socialUserId", userInfo.id)
        params.put("socialProvider", platform)
        params.put("email", userInfo.email)
        params.put("nickname", userInfo.nickName)
        params.put("profilePic", userInfo.profilePic)
        params.put("mobileNo", userInfo.mobileNo)
        // Copies the "app_name_" entry from the base parameters; getString throws JSONException if
        // that entry is absent, as @Throws declares.
        params.put("registerApp", params.getString("app_name_"))
        params.put("updateFields", "email, nickname, profilePic, mobileNo")

        val request = BaseStringRequest("https://user.second-host.example/user/login", params.toString(), listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }
}
