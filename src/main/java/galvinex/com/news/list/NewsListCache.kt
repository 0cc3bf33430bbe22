/*
 * Single shared store that keeps the latest list for each channel, used to step to the item before
 * or after a given one. push keys a non-empty list by its first item's channel id and replaces any
 * earlier list for that channel. The lookups locate the item with indexOf, skip ads and
 * YouTube-detail items by recursing, and return a copy.
 */
package galvinex.com.news.list

import android.util.SparseArray
import galvinex.com.news.entity.NewsItem

class NewsListCache {

	private val map = SparseArray<ArrayList<NewsItem>>()

	companion object {

		private var cache: NewsListCache? = null

		fun getInstance() : NewsListCache {
			if (cache == null) {
				cache = NewsListCache()
			}
			return cache!!
		}

	}

	fun push(list: MutableList<out NewsItem>?) {
		if (list.isNullOrEmpty()) {
			return
		}

		val channelId = list[0].channelId
		map.put(channelId, list as ArrayList<NewsItem>)

	}

	/**
	 * An item not in the list gives an index of -1, so prev is -2 and null is returned.
	 */
	fun getPrevious(newsItem: NewsItem) : NewsItem? {
		val id = newsItem.channelId
		val list = map.get(id)

		if (!list.isNullOrEmpty()) {
			val index = list.indexOf(newsItem)
			val prev = index - 1
			if (prev >= 0) {
				val item = list[prev]
				return if (shouldSkip(item)) {
					getPrevious(item)
				} else NewsItem(item)
			}
		}
		return null
	}

	fun getNext(newsItem: NewsItem) : NewsItem? {
		val id = newsItem.channelId
		val list = map.get(id)

		if (!list.isNullOrEmpty()) {
			val index = list.indexOf(newsItem)
			if (index >= 0) {
				if (index + 1 < list.size) {
					val item = list[index + 1]
					return if (shouldSkip(item)) {
						getNext(item)
					} else NewsItem(item)
				}
			}
		}
		return null
	}

	private fun shouldSkip(newsItem: NewsItem): Boolean {
		return newsItem.isAd || newsItem.newsDetailType == NewsItem.NewsType.NEWS_TYPE_YOUTUBE
	}
}
