package galvinex.com.common.version

import android.content.Context

/** Where the downloaded update lies (written from UpdateActivity, its caller). */
class UpdatePreference(context: Context) {
    private val sp = context.getSharedPreferences("update", Context.MODE_PRIVATE)

    var fileInLocal: String
        get() = sp.getString("fileInLocal", "") ?: ""
        set(value) = sp.edit().putString("fileInLocal", value).apply()
}
