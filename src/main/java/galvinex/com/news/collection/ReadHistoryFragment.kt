/*
 * Read-history list built on BaseCollectionNewsFragment: it shows the list passed in the
 * arguments, hides the loading view, turns refresh and load-more into calls to nothing(false), and
 * in onCollectionLoaded records each item through NewsItemDao.readNews.
 */
package galvinex.com.news.collection

import android.os.Bundle
import android.os.Handler
import android.view.View

import galvinex.com.news.components.ServerProvider
import galvinex.com.news.dao.NewsItemDao

class ReadHistoryFragment : BaseCollectionNewsFragment() {
    override fun onCollectionLoaded(data: List<CollectionNewsItem>) {
        val dao = NewsItemDao(context!!)
        data.forEach { dao.readNews(it, it.createTime) }
    }

    override fun getUrl(): String {
        return ServerProvider.URL_HISTORY
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLyt.visibility = View.GONE
        swipeRefreshLyt.isRefreshing = false

        // Refresh only calls nothing(false); the list is not fetched again here.
        swipeRefreshLyt.setOnRefreshListener { nothing(false) }
    }

    override fun onLoadMoreRequested() {
        Handler().post {
            getAdapter().loadMoreComplete()
            nothing(false)
        }
    }

    override fun enableLoadMore(): Boolean {
        return false
    }
}
