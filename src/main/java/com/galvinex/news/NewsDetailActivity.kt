/*
 * A TerminalActivity that always asks for the default theme.
 */
package com.galvinex.news

import com.renratix.goodluck.terminal.TerminalActivity

class NewsDetailActivity: TerminalActivity() {
    override fun forceDefaultTheme(): Boolean {
        return true
    }
}
