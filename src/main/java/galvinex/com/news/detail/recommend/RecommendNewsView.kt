/*
 * Binds a list of recommended news items to a given ListView. show() installs an anonymous
 * BaseAdapter that inflates or reuses each row, fills in the title, source and image, and colors
 * the row for the day or night theme. Taps on a row are then passed to NewsDetailHelper with that
 * row's item.
 */
package galvinex.com.news.detail.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import common.ie.WrapImageLoader

import galvinex.com.news.R
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.helper.NewsDetailHelper
import galvinex.com.news.preferences.SettingManager

class RecommendNewsView(val listView: ListView) {
    fun show(list: List<NewsItem>) {
        // The theme is read once per show() call, so rows keep these colors until show() runs
        // again.
        val isNightTheme = SettingManager.getInstance().isNightTheme
        val adapter = object : BaseAdapter() {
            override fun getView(i: Int, view: View?, viewgroup: ViewGroup?): View {
                // Reuses the recycled row when ListView passes one. Inflating against viewgroup
                // with attachToRoot false keeps the parent's layout params without adding the row
                // to it.
                val row = view ?: LayoutInflater.from(listView.context).inflate(R.layout.item_news_feed_recommend, viewgroup, false)
                val item = getItem(i)
                val title = row.findViewById<TextView>(R.id.feed_item_title).apply { text = item.title }
                val sourceTv = row.findViewById<TextView>(R.id.feed_item_from).apply { text = item.sourceText }
                applyTheme(row, title, sourceTv)
                WrapImageLoader.getInstance().displayImage(item.compressHeadImg, row.findViewById<ImageView>(R.id.feed_item_image),
                        R.drawable.ic_news_icon)
                return row
            }

            fun applyTheme(row: View, titleTv: TextView, sourceTv: TextView) {
                val context = row.context
                if (isNightTheme) {
                    row.setBackgroundColor(ContextCompat.getColor(context, galvinex.com.common.R.color.theme_night_descend))
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.news_title_night))
                    sourceTv.setTextColor(ContextCompat.getColor(context, R.color.news_info_night))
                } else {
                    row.setBackgroundColor(ContextCompat.getColor(context, galvinex.com.common.R.color.theme_day))
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.news_title_day))
                    sourceTv.setTextColor(ContextCompat.getColor(context, R.color.news_info_day))
                }
            }

            // Positions index straight into the list, and getCount keeps them in range, so an
            // empty list yields no rows at all.
            override fun getItem(i: Int) = list[i]

            // The position doubles as the row id.
            override fun getItemId(i: Int) = i.toLong()

            override fun getCount() = list.size
        }
        listView.adapter = adapter
        // Each show() call replaces both the adapter and this listener, and the clicked position
        // maps to the same list entry that the row showed.
        listView.setOnItemClickListener { _, _, i, _ ->
            val item = adapter.getItem(i)
            val context = listView.context
            NewsDetailHelper.go(context, item)
        }
    }
}
