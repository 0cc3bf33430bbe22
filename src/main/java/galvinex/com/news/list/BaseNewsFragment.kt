/*
 * Shows one channel's news list: rows cached in the local database come first, then the provider
 * fills or refreshes the list from the network. onCreate must read the request, provider and
 * refresh flag from the arguments before onViewCreated calls loadData. Each result for the newest
 * page passes through arrangeNews, which moves one image item to the top and marks it isTj. Older
 * pages are passed on unchanged.
 */
package galvinex.com.news.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import galvinex.com.common.R
import galvinex.com.common.fragment.BaseListFragment
import galvinex.com.news.components.StringUtils
import galvinex.com.news.dao.NewsItemDao
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.helper.NewsDetailHelper
import galvinex.com.news.preferences.SettingManager
import galvinex.com.news.provider.AbsNewsListProvider
import galvinex.com.news.provider.INewsListRequest
import galvinex.com.news.provider.OnNewsListLoadedListener
import java.io.Serializable
import java.util.Collections
import java.util.Random

open class BaseNewsFragment : BaseListFragment<NewsItem, Long>() {

    var mAdapter: NewsFeedAdapter? = null

    companion object {
        /**
         * The bundle must hold "request", "provider" and "needRefresh" under these keys, since
         * onCreate reads the first two with a non-null assertion.
         */
        fun getInstance(bundle: Bundle): BaseNewsFragment {
            val fragment = BaseNewsFragment()
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Both objects are cast to Serializable here, so a type that does not implement it fails
         * at once.
         */
        fun getInstance(request: INewsListRequest, provider: AbsNewsListProvider, needRefresh: Boolean): BaseNewsFragment {
            val fragment = BaseNewsFragment()
            val arg = Bundle()
            arg.putSerializable("request", request as Serializable)
            arg.putSerializable("provider", provider as Serializable)
            arg.putBoolean("needRefresh", needRefresh)
            fragment.arguments = arg
            return fragment
        }
    }

    lateinit var request: INewsListRequest

    /**
     * When true, showing cached rows also starts one network refresh. loadData then clears it, and
     * it is only set again when onCreate reads the arguments.
     */
    var needRefresh = false

    lateinit var newsProvider: AbsNewsListProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        source = SettingManager.getInstance(context).stringLang
        initView()
        loadData()
    }

    lateinit var source: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")
        if (savedInstanceState != null) {
            log("on restore savedInstance")
        }
        request = arguments!!.getSerializable("request") as INewsListRequest
        newsProvider = arguments!!.getSerializable("provider") as AbsNewsListProvider
        needRefresh = arguments!!.getBoolean("needRefresh", false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = this@BaseNewsFragment.getAdapter().data?.get(position)
                if (item == null || !item.isAd) {
                    NewsDetailHelper.go(context!!, item!!)
                }
            }
        })
    }

    /**
     * Results from the database and from the provider both end here. Once the fragment is
     * destroyed they are dropped, because its views may be gone.
     */
    private fun onNewsLoaded(getLatest: Boolean, list: ArrayList<NewsItem>) {
        if (isDestroyed) {
            return
        }
        loadingLyt.visibility = View.GONE

        if (getLatest) {
            onDataLoaded(getLatest, arrangeNews(list))
        } else {
            onDataLoaded(getLatest, list)
        }
    }

    open fun loadFromLocal(): ArrayList<NewsItem> {
        return NewsItemDao(context!!).getNews(request.query())
    }

    /**
     * Example: with 20 cached rows and needRefresh true, the 20 rows show at once, then the
     * spinner starts and loadData(0L, true) fetches the newest page. With no cached rows, only the
     * network load runs.
     */
    private fun loadData() {
        val news = loadFromLocal()
        if (news.isEmpty()) {
            loadDataForTheFirstTime()
        } else {
            onNewsLoaded(true, news)

            if (needRefresh) {
                swipeRefreshLyt.isRefreshing = true
                loadData(0L, true)
                needRefresh = false
            }
        }
    }

    /**
     * If the first item is original, it becomes the top item. Otherwise an isTj already on the
     * first item is kept. With no top item, an item with a head image is picked, at random if
     * possible and otherwise the first such item, then marked isTj and swapped to index 0.
     * Example: five items with head images only at index 3, and all random picks miss:
     * getFirstImageNews returns 3, so item 3 trades places with item 0.
     */
    private fun arrangeNews(list: List<NewsItem>): List<NewsItem> {
        // only the first item decides whether a top item is already set
        var hasTj = false
        val first = list.firstOrNull()
        if (first != null) {
            hasTj = first.isTj
            if (first.isOriginal) {
                first.isTj = true
                hasTj = true
            }
        }

        log("arrange: ${list.size}")

        // Returning here also keeps getRandomImageNews from taking a modulo by a size of zero.
        if (list.isEmpty()) {
            return list
        }

        if (!hasTj) {
            var index = getRandomImageNews(list)
            if (index < 0) {
                index = getFirstImageNews(list)
                log("found image on first: ")
            } else {
                log("found image on random: ${list[index].title}")
            }
            // getFirstImageNews returns list.size when no item has a head image, so this check
            // then leaves the list untouched.
            if (index in 0 until list.size) {
                list[index].isTj = true
                Collections.swap(list, index, 0)
            }
        }
        return list
    }

    /**
     * The number of skipped items is the index of the first item with a headImg. For example,
     * empty, empty, set gives 2.
     */
    private fun getFirstImageNews(list: List<NewsItem>): Int {
        val listSkipped = ArrayList<NewsItem>()
        for (item in list) {
            if (!StringUtils.isEmpty(item.headImg)) {
                break
            }
            listSkipped.add(item)
        }
        return listSkipped.size
    }

    /**
     * Makes up to ten random picks and returns -1 after ten misses, even when an image item
     * exists.
     */
    private fun getRandomImageNews(list: List<NewsItem>): Int {
        for (i in 0 until 10) {
            val index = Math.abs(Random().nextInt()) % list.size
            val item = list[index]
            if (!StringUtils.isEmpty(item.headImg)) {
                return index
            }
        }
        return -1
    }


    private fun loadDataForTheFirstTime() {
        swipeRefreshLyt.isRefreshing = true
        loadData(0L, true)
    }

    /**
     * A time of 0 asks for the newest page; otherwise props is the paging time written into
     * request.time. The callback passes time == 0L as getLatest, so a call with props 0 and
     * getLatest false is also treated as the newest page. A null list becomes an empty one.
     */
    override fun loadData(props: Long?, getLatest: Boolean) {
        val time = if (getLatest || props == null) 0L else props
        request.time = time

        newsProvider.getNews(request,  object: OnNewsListLoadedListener {
            override fun onNewsLoaded(list: List<NewsItem>?, hasNew: Boolean) {
                if (this@BaseNewsFragment.isDestroyed) {
                    return
                }
                getAdapter().loadMoreComplete()
                swipeRefreshLyt.isRefreshing = false
                this@BaseNewsFragment.onNewsLoaded(time == 0L, (list ?: arrayListOf()) as ArrayList<NewsItem>)
            }

            // On error the spinner stops, a page asked for is marked failed, and the rows already
            // shown stay.
            override fun onError() {
                if (this@BaseNewsFragment.isDestroyed) {
                    return
                }
                getAdapter().loadMoreFail()
                swipeRefreshLyt.isRefreshing = false
            }

        })

    }


    /**
     * The adapter is created once with an empty list and then reused by every caller.
     */
    override fun getAdapter(): NewsFeedAdapter {
        if (mAdapter == null) {
            val list = ArrayList<NewsItem>()
            mAdapter = NewsFeedAdapter(context!!, list)
        }
        return mAdapter!!
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        log("onSaveInstanceState")
    }

    /**
     * Recolours the root view if one exists. It then sets the adapter flag and rebinds every row
     * so that convertNews applies the new colours.
     */
    override fun applyTheme(isNightTheme: Boolean) {
        if (null != view) {
            val color = if (isNightTheme) {
                ContextCompat.getColor(context!!, R.color.theme_night_descend)
            } else {
                ContextCompat.getColor(context!!, R.color.theme_day)
            }
            view!!.setBackgroundColor(color)
        }
        mAdapter?.updateNightTheme(isNightTheme)
        mAdapter?.notifyDataSetChanged()
    }
    override fun getNothingView(): View? {
        val nothingView = super.getNothingView()
        if (nothingView != null) {
            nothingView.setBackgroundColor(ContextCompat.getColor(context!!, if (SettingManager.getInstance().isNightTheme) {
                R.color.theme_night_descend
            } else {
                R.color.theme_day_descend
            }))
        }
        return nothingView
    }
}
