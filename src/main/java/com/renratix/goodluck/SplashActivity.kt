/*
 * Shows a splash image and derives the request language code from the saved language index. After
 * 1.5 seconds it opens MainActivity and finishes itself.
 */
package com.renratix.goodluck

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import galvinex.com.news.components.BaseActivity
import com.renratix.goodluck.base.BasePreferences
import com.renratix.goodluck.main.MainActivity
import common.AppThemeHelper
import common.ie.WrapImageLoader
import csu.org.dependency.volley.BaseStringRequest

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        WrapImageLoader.getInstance().displayImage(
            "https://images.example/land/img.jpg",
            findViewById<ImageView>(R.id.screen)
        )

        val preferences = BasePreferences(this)

        // Shifts the 0-based index to 1-based, then swaps 3 and 4: KM (2) becomes 4 and TH (3)
        // becomes 3, while EN gives 1 and ZH gives 2.
        var lang = preferences.getLanguage() + 1

        if (lang == 3) {
            lang = 4
        } else if (lang == 4) {
            lang = 3
        }
        BaseStringRequest.language = lang
        AppThemeHelper.immerse(this)
        Handler().postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1500)
    }
}
