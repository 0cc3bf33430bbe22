/*
 * Opens the screen registered for the "galvinex.com.terminal" intent action, passing the fragment
 * class name and a theme as extras. The THEME_ constants repeat BaseTerminalActivity's values so
 * callers can pick a theme here.
 */
package galvinex.com.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

class TerminalHelper {
    companion object {
        val THEME_FULLSCREEN = BaseTerminalActivity.THEME_FULLSCREEN
        val THEME_CLASSIC = BaseTerminalActivity.THEME_CLASSIC
        val THEME_TOOL_BAR_OVERLAY = BaseTerminalActivity.THEME_TOOL_BAR_OVERLAY
        val THEME_IMMERSE = BaseTerminalActivity.THEME_IMMERSE
        fun start(
            context: Context,
            fragment: Class<out Fragment>,
            theme: Int,
            bundle: Bundle?
        ) {
            val intent = Intent("galvinex.com.terminal")
            intent.putExtra("fragment", fragment.name)
            intent.putExtra("theme", theme)
            // Bundle extras are added after the fixed ones, so a bundle key named "fragment" or
            // "theme" replaces the value set above.
            bundle?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }
    }
}
