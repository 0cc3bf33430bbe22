/*
 * A web detail fragment that changes how one kind of page loads. When an item's URL starts with
 * the rewards portal prefix and an account token is stored, it loads the portal's token-login page
 * with a Bearer header. Every other case goes to the base loader. The companion builds NewsItem
 * arguments from a URL, either to launch NewsDetailActivity or to return a ready instance.
 */
package com.renratix.goodluck.terminal

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import com.galvinex.news.NewsDetailActivity
import com.renratix.goodluck.R
import com.renratix.goodluck.profile.AccountManager

import galvinex.com.news.detail.BaseNewsDetailFragment
import galvinex.com.news.detail.impl.WebNewsDetailFragment
import galvinex.com.news.entity.NewsItem

class WebFragment : WebNewsDetailFragment() {

    override fun loadWebPage(newsItem: NewsItem?) {
        // Points pages are opened through a token login when an account token exists
        if (newsItem?.getUrl()?.startsWith("http://rewards.portal.example") == true) {
            val token = AccountManager(context!!).token
            if (token == null) super.loadWebPage(newsItem)
            else {
                // The Authorization header is attached only to this one loadUrl request, and the
                // item's own URL is not loaded in this branch.
                val headers = mapOf("Authorization" to "Bearer $token")
                (findViewById(R.id.webView) as WebView).loadUrl("https://rewards.portal.example/Account/LoginWithToken", headers)
            }
        } else super.loadWebPage(newsItem)
    }

    companion object {


        fun start(context: Context, url: String) {

            val newsItem = NewsItem()
            newsItem.setUrl(url)

            val bundle = BaseNewsDetailFragment.getArgs(newsItem)

            var luanchIntent: Intent? = null
            try {
                luanchIntent = Intent(
                    context, NewsDetailActivity::class.java
                )
                // The "fragment" extra carries the fully qualified class name of WebFragment
                // alongside the NewsItem arguments.
                luanchIntent?.putExtra("fragment",
                    WebFragment::class.java.name
                )
                luanchIntent?.putExtras(bundle)
                context.startActivity(luanchIntent)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

        }

        /**
         * Builds the same arguments as start, but returns the fragment to embed directly instead
         * of launching an activity.
         */
        fun getInstance(url: String) : WebFragment{
            val fragment = WebFragment()
            val newsItem = NewsItem()
            newsItem.setUrl(url)
            fragment.arguments = BaseNewsDetailFragment.getArgs(newsItem)
            return fragment
        }
    }
}
