/*
 * Reuses NewsFeedAdapter unchanged, passing context and possibly null data straight through.
 */
package galvinex.com.news.detail.topics

import android.content.Context

import galvinex.com.news.entity.NewsItem
import galvinex.com.news.list.NewsFeedAdapter

class ZhuantiNewsAdapter(context: Context, data: MutableList<NewsItem>?) : NewsFeedAdapter(context, data){
}
