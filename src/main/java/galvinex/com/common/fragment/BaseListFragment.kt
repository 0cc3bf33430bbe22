/*
 * Hosts a swipe-to-refresh RecyclerView whose subclass supplies the adapter and fetches pages in
 * loadData, then hands results back through onDataLoaded. A refresh passes the first item's props,
 * or null when the list is empty, with getLatest true; load-more passes the last item's props with
 * getLatest false. onDataLoaded replaces the rows on refresh or appends them on load-more. Empty
 * results go to nothing(), which clears hasMore after an empty page and shows a tappable
 * placeholder when no rows remain; tapping it calls reload and starts a refresh again.
 */
package galvinex.com.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import galvinex.com.common.R
import galvinex.com.common.base.BaseTerminalFragment
import galvinex.com.common.view.recycler.WrapContentLinearLayoutManager

/**
 * RecyclerView used
 *
 * Automatically manage refresh and load more
 */
abstract class BaseListFragment<T : IRequestProps<K>?, K> : BaseTerminalFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    lateinit var loadingLyt: View
    lateinit var swipeRefreshLyt: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var nothing_container: ViewGroup
    /**
     * Called during setup, on every load result and on every request, so it should return the same
     * adapter instance each time the RecyclerView was given.
     */
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    /**
     * Load data
     *
     * @param props    Load data dependent
     * @param getLatest Whether refresh or load more
     */
    abstract fun loadData(props: K?, getLatest: Boolean)
    /**
     * Whether support load more
     *
     * @return boolean Whether support load more
     */
    open fun enableLoadMore() = true
    /**
     * Cleared by nothing() after an empty load-more, after which onLoadMoreRequested stops asking
     * for pages until a refresh loads data.
     */
    var hasMore = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLyt = view.findViewById(R.id.loadingLyt)
        swipeRefreshLyt = view.findViewById(R.id.swipeRefreshLyt)
        recyclerView = view.findViewById(R.id.recyclerView)
        nothing_container=view.findViewById(R.id.nothing_container)
        // Runs only after all four views are bound, since it uses swipeRefreshLyt and
        // recyclerView.
        initView()
    }

    private fun initView() {
        swipeRefreshLyt.setOnRefreshListener { onRefreshRequested() }
        recyclerView.layoutManager = getLinearLayoutManager()
        val adapter = getAdapter()
        with(adapter) {
            setOnLoadMoreListener(this@BaseListFragment)
            setEnableLoadMore(enableLoadMore())
            setLoadMoreView(SimpleLoadMoreView())
        }
        recyclerView.adapter = adapter
    }

    open fun getLinearLayoutManager(): RecyclerView.LayoutManager {
        return WrapContentLinearLayoutManager(context)
    }

    /**
     * The subclass calls this when loadData finishes; a null list counts the same as an empty one.
     */
    open fun onDataLoaded(getLatest:Boolean,list: List<T>?) {
        // Results that arrive after the fragment is destroyed are dropped so no views are touched.
        if (isDestroyed) {
            return
        }
        if (list.isNullOrEmpty()){
            nothing(getLatest)
            return
        }
        nothing_container.visibility=View.GONE
        swipeRefreshLyt.isRefreshing = false
        loadingLyt.visibility = View.GONE
        if (getLatest) {
            // A refresh that returns rows resets hasMore, so load-more works again after an
            // earlier empty page.
            hasMore = true
            onLatestDataLoaded(list)
        } else {
            getAdapter().loadMoreComplete()
            // getLatest is false in this branch, so rows are appended at the current size: with 20
            // rows, 10 new ones go to positions 20 to 29.
            getAdapter().addData(if (getLatest) 0 else (getAdapter().data?.size ?: 0),list)
        }
    }

    open fun onLatestDataLoaded(list:List<T>?){
        getAdapter().setNewData(list)
    }

    override fun onLoadMoreRequested() {
        if (!hasMore) return
        val list = getAdapter().data
        if ((list?.size ?: 0) > 0) {
            // The last item's props act as the cursor for the next page; no request is made while
            // the list is empty.
            loadData(list[list.size - 1]!!.props, false)
        }
    }

    /**
     * Request refresh function
     */
    fun onRefreshRequested() {
        // Load-more is turned off before the refresh request; after an empty refresh, nothing()
        // turns it back on from enableLoadMore and hasMore.
        getAdapter().setEnableLoadMore(false)
        val list = getAdapter().data
        if ((list?.size ?: 0) > 0) {
            loadData(list[0]!!.props, true)
        } else {
            loadData(null, true)
        }
    }

    protected fun nothing(getLatest: Boolean) {
        loadingLyt.visibility = View.GONE
        // An empty load-more marks the end: hasMore is cleared and load-more stays off until a
        // refresh brings rows.
        if (!getLatest) {
            hasMore = false
            getAdapter().setEnableLoadMore(false)
            getAdapter().loadMoreComplete()
        } else {
            // a refresh that brings nothing turns load-more back on, as it was before it
            getAdapter().setEnableLoadMore(enableLoadMore() && hasMore)
        }
        swipeRefreshLyt.isRefreshing = false
        // The placeholder appears only when the adapter holds no rows, so an empty page under
        // existing rows leaves the list in view.
        if (getAdapter().data.isEmpty()) {
            val view = getNothingView()
            if (view!=null){
                nothing_container.visibility=View.VISIBLE
                // Old placeholder views are removed first, so repeated empty loads don't stack
                // copies.
                nothing_container.removeAllViews()
                nothing_container.addView(view)
                nothing_container.setOnClickListener {
                    reload()
                }
            }
        }
    }

    protected fun reload(){
        nothing_container.visibility=View.GONE
        // The spinner is set by hand because this refresh doesn't come from a swipe gesture.
        swipeRefreshLyt.isRefreshing = true
        onRefreshRequested()
    }

    /**
     * Get the view shown when there is no data
     */
    open fun getNothingView(): View? = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_on_nothing, null)

}
