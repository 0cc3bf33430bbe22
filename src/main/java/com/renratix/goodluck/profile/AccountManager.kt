/*
 * Wraps the private "user" SharedPreferences, which hold the login token, name, number, password,
 * birthday and point balance. Every property reads preferences on each access, so separate
 * instances see the same values once a write has been applied. login writes all six keys together,
 * logout empties the whole file, and the setters change one key each. Every write uses apply,
 * which updates memory at once and saves to disk later.
 */
package com.renratix.goodluck.profile

import android.content.Context
import android.content.SharedPreferences

class AccountManager(context: Context) {

    val sp: SharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    val token get() = sp.getString("token", null)

    val userName get() = sp.getString("name", null)

    /**
     * Password and birthday default to "" and are never null, while token, name and number are
     * null when absent.
     */
    val pwd get() = sp.getString("pwd", "")!!

    val phoneNumber get() = sp.getString("number", null)

    val birthday get() = sp.getString("birthday", "")!!

    val points get() = sp.getInt("points", 0)

    /**
     * Reads the current balance and stores the sum, e.g. 40 stored plus 15 added leaves 55.
     */
    fun addPoints(addedPoints: Int) {
        sp.edit()
            .putInt("points", points + addedPoints)
            .apply()
    }

    fun login(token: String?, name: String?, number: String?, pwd: String, dob: String?, points: Int) {
        sp.edit()
            .putString("token", token)
            .putString("name", name)
            .putString("number", number)
            // keep only the date part of the server's timestamp
            .putString("birthday", dob?.replace("T00:00:00", ""))
            .putString("pwd", pwd)
            .putInt("points", points)
            .apply()
    }

    fun logout() {
        sp.edit()
            .clear()
            .apply()
    }

    fun setName(name: String?) {
        sp.edit()
            .putString("name", name)
            .apply()
    }

    fun setNumber(number: String) {
        sp.edit()
            .putString("number", number)
            .apply()
    }

    fun setBirthday(dob: String) {
        sp.edit()
            .putString("birthday", dob)
            .apply()
    }

    fun setPwd(pwd: String) {
        sp.edit()
            .putString("pwd", pwd)
            .apply()
    }
}
