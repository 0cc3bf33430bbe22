/*
 * Hosts one native ad as a fragment. onCreateView inflates the layout named in the "layout"
 * argument and hides it, and onViewCreated binds its views, reads "adType" and asks the
 * overridable getAdAgent for an agent. The agent reports back through the listener set in loadAd.
 * On success onAdLoaded reveals and fills the view and starts watching scrolls, so
 * checkViewDisplayed can report the first sighting once, to the agent and to onAdDisplayed.
 * doDestroy releases the agent.
 */
package galvinex.com.news.ads

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import common.ie.WrapImageLoader

import galvinex.com.ads.R
import galvinex.com.common.base.BaseSupportFragment
import galvinex.com.news.ads.impl.NativeAdProp

open class BaseAdFragment : BaseSupportFragment() {
    /**
     * Latch that makes the display report happen at most once per fragment instance.
     */
    private var isAdDisplayed: Boolean = false
    var adType: Int = 0
    private var feed_item_cta: TextView? = null
    private var feed_item_sponsor: TextView? = null
    private var feed_item_ad_tag: View? = null
    private var feed_item_icon: ImageView? = null
    private var feed_item_title: TextView? = null
    private var feed_item_desc: TextView? = null

    private var adsAgent: AbsAdsAgent? = null

    companion object {
        /**
         * Only adType is stored, so onCreateView falls back to the item_news_feed_ad2 layout.
         */
        fun getInstance(adType: Int): BaseAdFragment {
            val bundle = Bundle()
            bundle.putInt("adType", adType)
            val fragment = BaseAdFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var layout = R.layout.item_news_feed_ad2
        if (arguments != null) {
            layout = arguments!!.getInt("layout", R.layout.item_news_feed_ad2)
        }
        val view = inflater.inflate(layout, container, false)
        // The slot stays hidden until onAdLoaded runs, so a failed or absent ad takes no space.
        view.visibility = View.GONE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        // Used when the fragment has no arguments or no "adType" entry.
        adType = NativeAdProp.AD_NEWS_DETAIL
        if (arguments != null) {
            adType = arguments!!.getInt("adType", NativeAdProp.AD_NEWS_DETAIL)
        }
        loadAd(adType)
    }

    private fun initViews(view: View) {
        // The casts need the inflated layout to contain each of these ids, since a missing view
        // gives null and the cast to a non-null type throws.
        feed_item_cta = view.findViewById(R.id.feed_item_cta) as TextView
        feed_item_sponsor = view.findViewById(R.id.feed_item_sponsor) as TextView
        feed_item_ad_tag = view.findViewById(R.id.feed_item_ad_tag)
        feed_item_icon = view.findViewById(R.id.feed_item_icon) as ImageView
        feed_item_title = view.findViewById(R.id.feed_item_title) as TextView
        feed_item_desc = view.findViewById(R.id.feed_item_desc) as TextView
    }

    override fun doDestroy() {
        super.doDestroy()
        adsAgent?.destroy()
    }

    private fun loadAd(adType: Int) {
        // The base class returns null here, so nothing loads and the view stays GONE unless a
        // subclass supplies an agent.
        adsAgent = getAdAgent(adType)

        adsAgent?.setAdListener(object : AbsAdsAgent.AdListener {
            override fun onAdClicked(ad: AbsAdsAgent?) {
            }

            override fun onAdLoaded(ad: AbsAdsAgent?) {
                log("onAdLoaded:" + ad?.adTitle)
                this@BaseAdFragment.onAdLoaded(ad)
            }

            override fun onError(ad: AbsAdsAgent?, errorMsg: String?) {
                log(errorMsg)
                this@BaseAdFragment.onAdError()
            }

        })
        // Loading starts only after the listener is attached, so no result can arrive before a
        // listener is there to receive it.
        adsAgent?.loadAd()
    }

    open fun getAdAgent(adType: Int): AbsAdsAgent? {
        return null
    }

    open fun onAdError() {
    }

    open fun onAdLoaded(ad: AbsAdsAgent?) {
        log("onAdLoaded:" + (view==null))
        view?.visibility = View.VISIBLE
        // Every scroll in the window's view tree rechecks visibility until the display has been
        // counted.
        view?.viewTreeObserver?.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                checkViewDisplayed()
            }
        })

        // button
        val cta = ad?.cta
        // With no call-to-action text, the button and sponsor line are hidden and the ad tag is
        // shown; otherwise the reverse.
        if (ad == null || cta == null || cta.isEmpty()) {
            feed_item_cta?.visibility = View.GONE
            feed_item_sponsor?.visibility = View.GONE
            feed_item_ad_tag?.visibility = View.VISIBLE
        } else {
            feed_item_cta?.visibility = View.VISIBLE
            feed_item_sponsor?.visibility = View.VISIBLE
            feed_item_cta?.text = ad.cta
            feed_item_ad_tag?.visibility = View.GONE
        }

        WrapImageLoader.getInstance().displayImage(ad?.appIconUrl, feed_item_icon)
        feed_item_title?.text = ad?.adTitle
        feed_item_desc?.text = ad?.adSubtitle

        // Hands the whole root view to the agent to handle clicks.
        ad?.registerViewForInteraction(view)
    }

    open fun onAdDisplayed() {
    }

    private fun checkViewDisplayed(): Boolean {
        val rect = Rect()
        if (view == null) return false
        // getLocalVisibleRect fills rect with the unclipped part in the view's own coordinates and
        // returns false if none of it is visible.
        val visible = view!!.getLocalVisibleRect(rect)

        if (!isAdDisplayed) {
            log("${view!!.height}, ${rect.top}, ${rect.bottom}")

            // the ad counts as displayed once its top edge is visible
            if (visible && rect.top == 0) {
                isAdDisplayed = true
                // The agent is told first, then the subclass hook runs.
                adsAgent?.onAdDisplayed()
                onAdDisplayed()
            }
        }
        return true
    }

}
