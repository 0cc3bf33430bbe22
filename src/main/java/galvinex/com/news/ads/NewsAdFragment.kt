/*
 * Picks the agent for a news-feed ad. When is3Ad is false it always uses a backend agent.
 * Otherwise a shared "news" display count kept by SettingManager, taken modulo six, picks a
 * backend agent only for slots below the backend ad count for the current language, and for the
 * rest there is no agent, so the slot stays hidden. Both an error and a counted display advance
 * the count. A successful load posts AdLoadedEvent on the default EventBus.
 */
package galvinex.com.news.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import galvinex.com.news.R
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.preferences.SettingManager

import org.greenrobot.eventbus.EventBus

class NewsAdFragment: BaseAdFragment() {
    /**
     * ad display count cycles over [COUNTS_TO_LOAD_BACKEND] + 1 slots
     * when choosing a backend ad
     */
    private val COUNTS_TO_LOAD_BACKEND = 5

    /**
     * Set in onCreateView, which runs before onViewCreated calls getAdAgent.
     */
    lateinit var sm: SettingManager
    private var is3Ad: Boolean = false
    private var newsItem: NewsItem? = null

    companion object {
        fun getInstance(is3Ad: Boolean, newsItem: NewsItem?): NewsAdFragment {
            val bundle = Bundle()
            bundle.putBoolean("is3Ad", is3Ad)
            bundle.putInt("layout", R.layout.item_news_feed_ad1)
            bundle.putSerializable("newsItem", newsItem)
            val fragment = NewsAdFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        sm = SettingManager.getInstance(context)
        // A missing argument or key counts as true.
        is3Ad = arguments?.getBoolean("is3Ad", true)?: true
        newsItem = arguments?.getSerializable("newsItem") as NewsItem?
        return view
    }

    override fun onAdError() {
        super.onAdError()
        sm.addAdDisplayCount("news")
    }

    override fun onAdDisplayed() {
        super.onAdDisplayed()
        sm.addAdDisplayCount("news")
    }

    override fun onAdLoaded(ad: AbsAdsAgent?) {
        super.onAdLoaded(ad)

        EventBus.getDefault().post(AdLoadedEvent())
    }

    override fun getAdAgent(adType: Int): AbsAdsAgent? {
        if(!is3Ad) {
            return BackendAdsAgent(context, adType)
        }

        // pick a backend ad for the first slots of each cycle
        val index = sm.getAdDisplayCount("news") % (COUNTS_TO_LOAD_BACKEND + 1)
        if (index < BackendAdsAgent.getAdSize(sm.getStringLang())) {
            val agent = BackendAdsAgent(context, adType)
            // The news item is passed only on this path, not in the is3Ad false branch.
            agent.setNewsItem(newsItem)
            return agent
        }
        return null
    }

}
