/*
 * Contract for a home results view: load, start loading, destroy.
 */
package com.renratix.goodluck.home

import java.util.Calendar

interface IResultView {
    fun destroy()
    fun loadResult(cal: Calendar)
    fun startLoading(isToday:Boolean, cal: Calendar)
}
