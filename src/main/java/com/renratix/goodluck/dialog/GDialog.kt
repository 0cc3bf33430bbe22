/*
 * Shows a dialog in the MGDialog style whose title and button text come from string resources;
 * tapping the button just dismisses it, and the views are looked up only after setContentView has
 * inflated them.
 */
package com.renratix.goodluck.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import com.renratix.goodluck.R

class GDialog(context: Context, @StringRes title: Int, @StringRes btn: Int) : Dialog(context, R.style.MGDialog) {
    init {
        setContentView(R.layout.dialog_gd)
        val titleView = findViewById<TextView>(R.id.dialog_title)
        titleView.setText(title)
        val btnView = findViewById<TextView>(R.id.dialog_btn)
        btnView.setText(btn)
        btnView.setOnClickListener { dismiss() }
    }
}
