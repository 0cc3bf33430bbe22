/*
 * Callback pair: one receives loaded detail data, the other signals failure without any details.
 */
package galvinex.com.news.provider

import galvinex.com.news.entity.NewsDetailInfo

/**
 * 新闻详情数据回调
 *
 */

interface OnNewsDetailLoadedListener {

    fun onNewsLoaded(news: NewsDetailInfo)

    fun onError()
}
