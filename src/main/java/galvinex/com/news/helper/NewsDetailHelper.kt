/*
 * Opens the detail screen for a news item. Items flagged isZt go to ZhuantiActivity by their ztId.
 * All others are sent to an activity loaded by class name, with the name of a detail fragment
 * class, a theme value and the item's fragment arguments as intent extras.
 */
package galvinex.com.news.helper

import android.content.Context
import android.content.Intent

import galvinex.com.common.base.BaseTerminalActivity
import galvinex.com.news.dao.NewsItemDao
import galvinex.com.news.detail.BaseNewsDetailFragment
import galvinex.com.news.detail.impl.SimpleHtmlNewsDetailFragment
import galvinex.com.news.detail.impl.WebNewsDetailFragment
import galvinex.com.news.detail.topics.ZhuantiActivity
import galvinex.com.news.entity.NewsItem

/**
 * 启动新闻详情页面, 兼容各种类型的新闻
 */
class NewsDetailHelper {
    companion object {
        fun go(context: Context, id: Long) {
            // A lookup that finds no item ends the call without opening anything.
            val news = NewsItemDao(context).getNewsById(id)
            if (news != null) {
                go(context, news)
            }
        }

        fun go(context: Context, newsItem: NewsItem) {
            if (newsItem.isZt) {
                ZhuantiActivity.start(context, newsItem.ztId)
            } else {
                val args = BaseNewsDetailFragment.getArgs(newsItem)
                // Class.forName throws ClassNotFoundException if this name cannot be loaded in the
                // app.
                val intent = Intent(context, Class.forName("com.galvinex.news.NewsDetailActivity"))

                val args1 = BaseNewsDetailFragment.getArgs(newsItem)

                val clazz: Class<out BaseNewsDetailFragment>
                val theme: Int
                // A shareable value of 2 overrides the detail type and always selects the web
                // fragment with theme 0.
                if (newsItem.shareable == 2) {
                    clazz = WebNewsDetailFragment::class.java
                    theme = 0
                } else when (newsItem.newsDetailType) {
                    NewsItem.NewsType.NEWS_TYPE_WEB -> {
                        clazz = WebNewsDetailFragment::class.java
                        theme = 0
                    }
                    NewsItem.NewsType.NEWS_TYPE_YOUTUBE -> {
                        clazz = SimpleHtmlNewsDetailFragment::class.java
                        theme = BaseTerminalActivity.THEME_COORDINATE
                    }
                    else -> {
                        clazz = SimpleHtmlNewsDetailFragment::class.java
                        theme = BaseTerminalActivity.THEME_COORDINATE
                    }
                }

                // The fragment is sent as its class name string under the "fragment" key, not as a
                // Class object.
                intent.putExtra("fragment", clazz.name)
                intent.putExtra("theme", theme)
                intent.putExtras(args)
                intent.putExtras(args1)
                context.startActivity(intent)
            }
        }
    }
}
