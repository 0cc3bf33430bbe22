/*
 * Favourites list: it shows the collection passed in the arguments, hides the loading view, and
 * turns refresh and load-more into calls to nothing(false). An EventBus subscription, held only
 * while the view exists, adds or removes items when their collect status changes.
 * onCollectionLoaded hands each loaded item to NewsItemDao.collectNews.
 */
package galvinex.com.news.collection

import android.os.Bundle
import android.os.Handler
import android.view.View

import galvinex.com.news.components.ServerProvider
import galvinex.com.news.dao.NewsItemDao
import galvinex.com.news.events.NewsStatusChangeEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FavouriteNewsFragment : BaseCollectionNewsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        loadingLyt.visibility = View.GONE
        swipeRefreshLyt.isRefreshing = false

        swipeRefreshLyt.setOnRefreshListener { nothing(false) }
    }

    override fun onLoadMoreRequested() {
        // Posted through a Handler, so the adapter is told load-more is complete after this
        // callback returns.
        Handler().post {
            getAdapter().loadMoreComplete()
            nothing(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getUrl(): String {
        return ServerProvider.URL_FAVOURITE
    }

    override fun onCollectionLoaded(data: List<CollectionNewsItem>) {
        val dao = NewsItemDao(context!!)
        // Each item's own createTime is passed to collectNews.
        data.forEach { dao.collectNews(it, false, it.createTime) }
    }

    @Subscribe
    fun onNewsStatusChanged(event: NewsStatusChangeEvent) {
        if (event.status == NewsStatusChangeEvent.STATUS_COLLECT) {
            // The cast throws if a collect event carries news of another type; a true value adds
            // the item to the list and false removes it.
            val news = event.news as CollectionNewsItem
            if (event.value) {
                mAdapter.addData(news)
            } else {
                mAdapter.remove(news)
            }
        }
    }
}
