/*
 * Binds news rows to layouts chosen by item type and keeps a shared cache in step with its data.
 * The constructor, setNewData and addData each push the current list to NewsListCache, so
 * neighbouring items can be looked up later. convertNews fills in text and images for a row, then
 * applies day or night colours unless the row is a headline. updateNightTheme only sets the flag,
 * so colours change when rows are bound again.
 */
package galvinex.com.news.list

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import galvinex.com.news.R
import galvinex.com.news.components.NewsUtil
import galvinex.com.news.components.StringUtils
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.entity.NewsItem.NewsType

open class NewsFeedAdapter(context: Context, data: MutableList<NewsItem>?)
	: BaseAdNewsAdapter(context, data) {

	/**
	 * Holds each item that convertNews has bound at least once. Because it is a set, a row bound
	 * many times is stored only once.
	 */
	val displayedItems = HashSet<NewsItem>()

	init {
		addItemType(NewsType.NEWS_TYPE_HEADLINE, R.layout.item_news_feed_headline)
		addItemType(NewsType.NEWS_TYPE_NO_IMG, R.layout.item_news_feed_norm)
		addItemType(NewsType.NEWS_TYPE_VIDEO, R.layout.item_news_feed_video)
		addItemType(NewsType.NEWS_TYPE_COMMON, R.layout.item_news_feed_image)
		addItemType(NewsType.NEWS_TYPE_IMAGE, R.layout.item_news_feed_images)
		addItemType(NewsType.NEWS_TYPE_LARGE_IMG, R.layout.item_news_feed_large)
		NewsListCache.getInstance().push(data)
	}

	override fun setNewData(data: MutableList<NewsItem>?) {
		super.setNewData(data)
		NewsListCache.getInstance().push(data)
	}

	/**
	 * The whole mData list is pushed rather than just the added items, so the cache holds the full
	 * list.
	 */
	override fun addData(position: Int, data: List<NewsItem>?) {
		super.addData(position, data)
		NewsListCache.getInstance().push(mData)
	}


	fun displayImage(helper: BaseViewHolder?, id: Int, url: String?) {
		helper?.displayImage(id, url, R.drawable.news_item_replace_photo)
	}

	/**
	 * Original items get an empty time text. A null item, or a type not listed in the when, gets
	 * only its text fields set.
	 */
	override fun convertNews(helper: BaseViewHolder?, item: NewsItem?) {
		if (helper == null) {
			return
		}
		helper.setText(R.id.feed_item_title, item?.title)
		helper.setText(R.id.feed_item_from, item?.siteName)
		helper.setText(R.id.feed_item_time,
				if (item?.isOriginal == true) "" else getTimeText(item?.publicTime))

		// headline items are not re-themed
		var needApplyImage = false


		when (item?.itemType) {
			NewsType.NEWS_TYPE_IMAGE -> {
				displayImage(helper, R.id.feed_item_image_1, item.picOne)
				displayImage(helper, R.id.feed_item_image_2, item.picTwo)
				displayImage(helper, R.id.feed_item_image_3, item.picThr)
			}
			NewsType.NEWS_TYPE_HEADLINE -> {
				displayImage(helper, R.id.feed_item_image, item.headImg)
				helper.setVisible(R.id.feed_item_play_btn, !StringUtils.isEmpty(item.videoUrl))
				needApplyImage = true
			}
			NewsType.NEWS_TYPE_COMMON -> {
				// Common rows use the compressed head image; headline, large and video rows use
				// the full one.
				displayImage(helper, R.id.feed_item_image, item.compressHeadImg)
			}
			NewsType.NEWS_TYPE_NO_IMG -> {
				helper.setText(R.id.feed_item_brief, item.brief)
			}
			NewsType.NEWS_TYPE_LARGE_IMG -> {
				displayImage(helper, R.id.feed_item_image, item.headImg)
			}
			NewsType.NEWS_TYPE_VIDEO -> {
				displayImage(helper, R.id.feed_item_image, item.headImg)
				helper.setText(R.id.item_video_duration, item.videoDuration)
			}
		}

		if (item != null && !displayedItems.contains(item)) {
			displayedItems.add(item)
		}
		if (!needApplyImage) {
			applyTheme(helper)
		}
		helper.addOnClickListener(1)
	}

	/**
	 * isNightTheme is read at bind time, so a change to the flag only shows after rows are
	 * rebound, as the fragment does with notifyDataSetChanged.
	 */
	fun applyTheme(helper: BaseViewHolder) {
		if (isNightTheme) {
			helper.setTextColor(R.id.feed_item_title, ContextCompat.getColor(mContext, R.color.news_title_night))
					.setTextColor(R.id.feed_item_brief, ContextCompat.getColor(mContext, R.color.news_info_night))
					.setTextColor(R.id.feed_item_from, ContextCompat.getColor(mContext, R.color.news_info_night))
					.setTextColor(R.id.feed_item_time, ContextCompat.getColor(mContext, R.color.news_info_night))

					.setBackgroundColor(R.id.news_item, ContextCompat.getColor(mContext, galvinex.com.common.R.color.theme_night))

		} else {
			helper.setTextColor(R.id.feed_item_title, ContextCompat.getColor(mContext, R.color.news_title_day))
					.setTextColor(R.id.feed_item_brief, ContextCompat.getColor(mContext, R.color.news_info_day))
					.setTextColor(R.id.feed_item_from, ContextCompat.getColor(mContext, R.color.news_info_day))
					.setTextColor(R.id.feed_item_time, ContextCompat.getColor(mContext, R.color.news_info_day))

					.setBackgroundColor(R.id.news_item, ContextCompat.getColor(mContext, galvinex.com.common.R.color.theme_day))
		}
	}

	/**
	 * A missing time is passed on as 0.
	 */
	private fun getTimeText(time: Long?): String {
		val displayTime = NewsUtil.getDisplayTime(mContext, time ?: 0L)
		return displayTime
	}

	fun updateNightTheme(nightTheme: Boolean) {
		isNightTheme = nightTheme
	}
}
