/*
 * Top-level drawer row that can hold MenuChildItem children for expanding; its label comes from a
 * string resource through a context or is given directly.
 */
package com.renratix.goodluck.main

import android.content.Context

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class MenuParentItem(context: Context?, val iconId: Int, textId: Int, val url: String?)
    : AbstractExpandableItem<MenuChildItem>(), MultiItemEntity {

    var text: String? = null

    init {
        context?.let {
            text = it.getString(textId)
        }
    }

    fun add(child: MenuChildItem): MenuParentItem {

        addSubItem(child)
        return this
    }

    /**
     * Passes a null context and id 0 so init skips the lookup, then sets text directly.
     */
    constructor(iconId: Int, text: String, url: String?) :
            this(null, iconId, 0, url) {

        this.text = text
    }

    override fun getItemType(): Int {
        return level
    }

    override fun getLevel(): Int {
        return 0
    }
}
