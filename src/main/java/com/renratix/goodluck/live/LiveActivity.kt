/*
 * Only sets activity_large_live as its content when created; no other behavior is defined here.
 */
package com.renratix.goodluck.live

import android.os.Bundle
import com.renratix.goodluck.R
import galvinex.com.news.components.BaseActivity

class LiveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_large_live)
    }
}
