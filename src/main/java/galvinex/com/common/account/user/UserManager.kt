/*
 * Saves the logged-in user as a JSON string in the private "user" preferences and reads it back
 * through Gson as LoginResponse.UserInfo; logout stores an empty string, which the user getter
 * returns as null.
 */
package galvinex.com.common.account.user

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import galvinex.com.common.account.LoginResponse
import org.json.JSONObject

class UserManager(context: Context) {
    val sp: SharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun logout() {
        login(null)
    }

    fun login(user: JSONObject?) {
        val json = user?.toString() ?: ""
        Log.d("UserManager", json)
        sp.edit().putString("user", json).apply()
    }

    val user:LoginResponse.UserInfo?
        get() {
            val json = sp.getString("user", "")
            // A new UserInfo is parsed from the stored JSON on every read of this property.
            return if (json.isNullOrEmpty()) null else Gson().fromJson(
                json,
                LoginResponse.UserInfo::class.java
            )
        }
}
