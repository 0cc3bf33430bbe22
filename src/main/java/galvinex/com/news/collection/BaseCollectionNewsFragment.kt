/*
 * Base for list fragments that show a list of CollectionNewsItem handed in through the fragment
 * arguments under the "data" key. getBundle and getInstance put the list there. onViewCreated
 * creates the adapter before the base setup runs, then fills it from that argument. Subclasses
 * supply a URL and a handler for a loaded collection.
 */
package galvinex.com.news.collection

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import galvinex.com.common.fragment.BaseListFragment
import galvinex.com.news.R

import java.util.ArrayList

abstract class BaseCollectionNewsFragment : BaseListFragment<CollectionNewsItem, Long>(),
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * getAdapter returns this field, which throws if it is read before onViewCreated assigns it.
     */
    protected lateinit var mAdapter: CollectionNewsAdapter

    companion object {

        fun getBundle(list: ArrayList<CollectionNewsItem>): Bundle {
            return Bundle().apply {
                putSerializable("data", list)
            }
        }

        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun getInstance(list: ArrayList<CollectionNewsItem>, target: Class<out BaseCollectionNewsFragment>): BaseCollectionNewsFragment {
            // newInstance needs a public no-argument constructor on target; without one it throws
            // the declared exceptions.
            val fragment = target.newInstance()
            fragment.arguments = Bundle().apply {
                putSerializable("data", list)
            }
            return fragment
        }
    }

    /**
     * Does nothing, so the adapter's content comes only from the arguments list.
     */
    override fun loadData(time: Long?, getLatest: Boolean) {

    }

    override fun getAdapter(): BaseQuickAdapter<CollectionNewsItem, BaseViewHolder> {
        return mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the adapter exists before the base setup runs.
        mAdapter = CollectionNewsAdapter(R.layout.news_fav_item)
        super.onViewCreated(view, savedInstanceState)
        loadFromLocal()
    }

    private fun loadFromLocal() {
        @Suppress("UNCHECKED_CAST")
        val dataSet = arguments!!.getSerializable("data") as ArrayList<CollectionNewsItem>
        mAdapter.setNewData(dataSet)
    }

    protected abstract fun onCollectionLoaded(data: List<CollectionNewsItem>)

    protected abstract fun getUrl(): String
}
