/*
 * Fetches one news item's detail, delivering the result through a listener rather than a return
 * value.
 */
package galvinex.com.news.provider

import galvinex.com.news.entity.NewsItem

import java.io.Serializable

interface AbsNewsDetailProvider : Serializable {
    fun getNewsDetail(news: NewsItem, loadedListener: OnNewsDetailLoadedListener)
}
