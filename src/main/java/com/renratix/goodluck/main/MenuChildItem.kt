/*
 * Drawer submenu row holding a string resource id and url, always view type 1.
 */
package com.renratix.goodluck.main

import com.chad.library.adapter.base.entity.MultiItemEntity

class MenuChildItem(val textId: Int, val url: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return  1
    }

}
