/*
 * Opens the app's login screen through an implicit action limited to this package.
 */
package galvinex.com.news.helper

import android.content.Context
import android.content.Intent

class LoginHelper {
    companion object {
        fun go(context: Context) {
            context.startActivity(Intent("galvinex.com.base.login").setPackage(context.packageName))
        }
    }
}
