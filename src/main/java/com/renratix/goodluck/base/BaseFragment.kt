/*
 * Adds nothing to BaseTerminalFragment; it only renames it in this package.
 */
package com.renratix.goodluck.base

import galvinex.com.common.base.BaseTerminalFragment

open class BaseFragment: BaseTerminalFragment() {
}
