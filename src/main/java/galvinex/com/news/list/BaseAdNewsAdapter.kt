/*
 * Inserts placeholder NewsItems into a news list every adGap items, starting at index 2, then
 * loads an ad for each one the first time it is bound and copies the ad's fields into it.
 * setNewData and addData insert the placeholders. convert sends items whose type is above 1000
 * through loadAds, onAdDisplayed and displayAd, and the agent callbacks then update the
 * placeholder and the SparseArrays, which are keyed by list position. mRemovedAds collects failed
 * slots, and once it reaches MAX_AD_ERROR new slots use backend ads only. onDestroy destroys every
 * agent this adapter created.
 */
package galvinex.com.news.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.ads.NativeAd

import common.ie.bill.BillingConfigs

import galvinex.com.news.R
import galvinex.com.news.ads.AbsAdsAgent
import galvinex.com.news.ads.AdsManager
import galvinex.com.news.ads.BackendAdsAgent
import galvinex.com.news.ads.impl.FacebookAdsAgent
import galvinex.com.news.ads.impl.NativeAdProp
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.preferences.SettingManager

import java.util.HashSet

/**
 * 新闻列表适配器
 *
 * 添加广告的时候，用NewsItem作为广告的占位，它的id设置成广告所在的位置
 *
 * View.getTag() 设置为datum的id.即保存了广告的真实位置
 */
abstract class BaseAdNewsAdapter(val context: Context, data: MutableList<NewsItem>?) :
        BaseMultiItemQuickAdapter<NewsItem, BaseViewHolder>(data), Attachable {

    /**
     * Only the first two are registered with layouts in init; getAdNewsType folds any of the three
     * into an ad item's type.
     */
    val VIEW_TYPE_AD_1 = 10
    val VIEW_TYPE_AD_2 = 11
    val VIEW_TYPE_VIDEO_AD = 12

    /**
     * These codes sit in the hundreds digit of an ad item's type, and getAgentFromType reads them
     * back.
     */
    private val AGENT_BACKEND = 2 //使用Backend广告
    private val AGENT_THIRD_PARTY = 1 //使用第三方广告
    private val AGENT_VIDEO = 3 //使用视频广告

    val MAX_AD_ERROR = 4 //发生这么多广告错误后，只使用Backend广告

    internal val TAG = "BaseAdNewsAdapter"

    private val PRICIPAL_AD_INDEX = 2//第一个广告出现的位置
    protected val adGap = 9 //间隔多少新闻出现一个广告
    private val AD_THIRD_PARTY_COUNT = 4 //每轮中第三方广告的数量

    /**
     * Passed to loadNormalAd only for logging.
     */
    internal var mIndex = 0 //每次添加广告占位时增1
    private var isDestroyed = false //adapter是否被销毁
    var isNightTheme = SettingManager.getInstance().isNightTheme()

    //已创建的广告agent，销毁时一并销毁
    private val adsArray = ArrayList<AbsAdsAgent>()
    /**
     * Keyed by list position, which is also the id given to the placeholder at that slot.
     */
    internal val mAdMap = SparseArray<AbsAdsAgent>()//已加载成功的广告位置对应的agent

    internal val mLoadedAds = SparseArray<NewsItem>()//缓存已经加载成功的占位newsitem
    private var mDisplayedAds = HashSet<Int>()//已经展示的广告位置
    /**
     * Holds the placeholders whose load failed; its size is compared with MAX_AD_ERROR, so it also
     * serves as the error count.
     */
    internal var mRemovedAds = HashSet<NewsItem>()
    internal val mHandler = Handler() //主线程Handler
    /**
     * Rotation counter for getAgentType. It starts from the stored "list" count, so the
     * backend/third-party cycle carries on across adapter instances.
     */
    private var adIndex = 0

    private val nativeAdProp = NativeAdProp(context)

    private val lang:String
    private val is3Ad: Boolean
    private var firstAdDisplayCount = 0

    /**
     * Read once, at construction; when it is true, addAdReplacement inserts no placeholders.
     */
    private var isPremium = BillingConfigs(context).isAdDisabled()

    init {
        addItemType(VIEW_TYPE_AD_1, R.layout.item_news_feed_ad1)
        addItemType(VIEW_TYPE_AD_2, R.layout.item_news_feed_ad2)

        val settingManager = SettingManager.getInstance(context)
        adIndex = settingManager.getAdDisplayCount("list")
        lang = settingManager.getStringLang()
        is3Ad = settingManager.getThirdPartyAd()

    }

    /**
     * Clearing after the new data is set drops all position-keyed ad state from the old list, so
     * every slot is rebuilt for the new data.
     */
    override fun setNewData(data: MutableList<NewsItem>?) {
        super.setNewData(data)
        clearAdsData()
        addAdReplacement()
    }

    /**
     * Keeps the ad caches, so a slot that already has a loaded placeholder gets that same item
     * inserted again instead of a new one.
     */
    override fun addData(position:Int, data: List<NewsItem>?) {
        super.addData(position, data)
        addAdReplacement()
    }

    private fun clearAdsData(){
        mAdMap.clear()
        mLoadingAds.clear()
        mLoadedAds.clear()
        mDisplayedAds.clear()
        mRemovedAds.clear()
    }

    private fun addAdReplacement(){

        if (isPremium) {
            return
        }

        if (BackendAdsAgent.getAdSize(lang) <= 0 && !is3Ad){
            return
        }

        // With enough failed slots and no backend ads for the language, no placeholders are added.
        if (mRemovedAds.size >= MAX_AD_ERROR && BackendAdsAgent.getAdSize(lang) <= 0) return

        val channelId = if (this.data.isNullOrEmpty()) 0 else this.data[0].channelId
        mIndex++
        Log.d(TAG, "addAdReplacement: $mIndex")
        // p counts whole gaps, and the loop rereads data.size after each insert. With 20 news
        // items, slots 2, 11 and 20 are filled, because 20 < 22 after two inserts; positions are
        // therefore indexes in the final list.
        val p = (data?.size ?: 0) / adGap
        if(p>=0){
            for (i in 0..p){
                val position = PRICIPAL_AD_INDEX + i * adGap
                if (position < (data?.size ?: 0)) {

                    val currentAd = data?.get(position)
                    var adReplacement = mLoadedAds.get(position)

                    if (adReplacement == null) {
                        // A slot that is still loading gets no new placeholder.
                        if (mLoadingAds.contains(position)){
                            Log.d(TAG, "in loading: $position")
                            continue
                        }
                        adReplacement = addAdReplacement(position, channelId)

                    }else if(currentAd == adReplacement){
                        Log.d(TAG, "already loaded: $position")
                        continue
                    }else{
                        Log.d(TAG, "ad is not null: $position")
                    }

                    data?.add(position, adReplacement)
                }
            }

        }

        Log.d(TAG, "news size: ${data?.size}")
    }

    /**
     * @param position 广告的位置
     * @param channelId 广告所属的频道
     * @return 广告占位
     */
    private fun addAdReplacement(position:Int, channelId:Int):NewsItem{
        val replacement = NewsItem()
        // The rotation counter advances and is saved for every placeholder, even one whose load
        // later fails.
        val adType = getAgentType(adIndex)
        adIndex++
        val instance = SettingManager.getInstance(context)
        instance.setAdDisplayCount("list", adIndex)
        val viewType = if (useAllLargeAd()) VIEW_TYPE_AD_1 else VIEW_TYPE_AD_2
        val newsType = if(adType == AGENT_VIDEO){
            getAdNewsType(VIEW_TYPE_VIDEO_AD, adType)
        } else if(position == PRICIPAL_AD_INDEX){
            getAdNewsType(VIEW_TYPE_AD_2, adType)
        } else {
            // 9 * position is even exactly when position is even. Slot 20 gets VIEW_TYPE_AD_1,
            // while slot 11 falls back to viewType, which is VIEW_TYPE_AD_2 as long as
            // useAllLargeAd returns false.
            if (adGap * position % 2 == 0){
                getAdNewsType(VIEW_TYPE_AD_1, adType)
            }else {
                getAdNewsType(viewType, adType)
            }
        }

        Log.d(TAG, String.format("add replacement at %d, agent: %d, type %d", position, adType, newsType))
        // The position becomes the item's id; convert, tryRemoveAd and onAdLoaded read it back
        // through newsId.
        replacement.setId(position.toLong())
        replacement.channelId = channelId
        replacement.type = newsType
        replacement.title = context.getString(R.string.loading)//默认"正在加载"
        replacement.brief = ""
        replacement.compressHeadImg = "drawable://" + R.drawable.news_item_replace_photo
        replacement.headImg = "drawable://" + R.drawable.news_item_replace_photo
        return replacement
    }

    //正在加载的位置
    private val mLoadingAds = HashSet<Int>()

    /**
     * 加载广告
     * @param position 加载广告的位置
     */
    private fun loadAds(position: Int) {
        Log.d(TAG, "try loadAds: $position")
        if (mLoadingAds.contains(position)){
            Log.d(TAG, "loadAds return")
            return
        }
        // The position is marked before the bounds check, so one at or past itemCount stays marked
        // and is not tried again until clearAdsData runs.
        mLoadingAds.add(position)

        if (position >= itemCount)
            return

        val newsItem = getItem(position)
        // Agent code 3 (video) matches neither branch, so no agent is created for it.
        val agentFromType = getAgentFromType(newsItem.type)
        if(agentFromType == AGENT_BACKEND){
            //加载backend广告
            loadNormalAd(BackendAdsAgent(context, AdsManager.AD_TYPE_LIST), position, mIndex)
        } else if(agentFromType == AGENT_THIRD_PARTY){
            //加载第三方广告
            val placementId = AdsManager.getAdId(context, AdsManager.AD_TYPE_LIST, SettingManager.getInstance(context).language)
            loadNormalAd(FacebookAdsAgent(NativeAd(context, placementId)), position, mIndex)
        }

        Log.d(TAG, String.format("loading ad at %d, using %d. ", position, agentFromType))
    }

    private fun getItemById(newsId: Long): NewsItem?{
        for (newsItem in data){
            if(newsItem.newsId == newsId) return newsItem
        }
        return null
    }

    /**
     * 广告加载失败，移除广告
     */
    internal fun tryRemoveAd(adId: Long) {

        for (r in mRemovedAds){
            Log.d(TAG, "ad removed: ${r.newsId}")
        }

        val newsItem = getItemById(adId)

        if (newsItem != null){
            // A placeholder already in mRemovedAds is neither removed nor counted a second time.
            if (!mRemovedAds.contains(newsItem)){
                Log.d(TAG, "remove ad ${newsItem.newsId}")
                val removed = data?.remove(newsItem) ?: false
                mRemovedAds.add(newsItem)
                if (removed)
                    mHandler.post { notifyDataSetChanged() }
            } else {
                Log.d(TAG, "${newsItem.newsId} has been removed")
            }
        }

    }

    /**
     * 加载初级广告
     */
    private fun loadNormalAd(adsAgent: AbsAdsAgent, position: Int, index: Int) {

        // Every agent is kept for onDestroy, whether or not it loads.
        adsArray.add(adsAgent)

        adsAgent.setAdListener(object : AbsAdsAgent.AdListener {
            override fun onAdLoaded(ad: AbsAdsAgent) {
                Log.d(TAG, "onAdLoaded: $position, $index, $mIndex")
                // A slot that has already failed is ignored, even if a later load succeeds.
                if (mRemovedAds.any { it.newsId == position.toLong() })
                    return

                val title = ad.adTitle
                // position was captured when loading began, and the item at that index in data is
                // overwritten with the ad's fields.
                val item: NewsItem? = data?.get(position)
                item?.compressHeadImg = ad.getAppIconUrl()
                item?.headImg = ad.getAdBannerUrl()
                item?.title = title
                item?.content = ad.getCTA()
                item?.brief = ad.getAdSubtitle()
                if (item != null) data?.set(position, item)
                mHandler.post { notifyItemChanged(position) }

                Log.d(TAG, "put ad in:$position,$title")
                // Caching lets addAdReplacement insert this item again and lets onAdDisplayed and
                // onDetached find the agent.
                mLoadedAds.put(position, item)
                mAdMap.put(position, ad)

            }

            override fun onError(ad: AbsAdsAgent, adError: String) {
                Log.d(TAG, "try remove $position since $adError")
                tryRemoveAd(position.toLong())
            }

            override fun onAdClicked(ad: AbsAdsAgent) {
                Log.d(TAG, "click ad")
            }
        })
        adsAgent.loadAd()

    }

    private fun onAdDisplayed(position: Int, item:NewsItem, itemView: View?) {
        Log.d(TAG, "displayAd at $position, ${item.title}")
        val agent = mAdMap.get(position)
        // An impression is reported once per position. firstAdDisplayCount rises on each first
        // display, even when no agent has loaded, and is stored under "list" followed by the
        // language.
        if (!mDisplayedAds.contains(position)) {
            if (agent != null) {
                agent.onAdDisplayed()
                mDisplayedAds.add(position)
            }
            val instance = SettingManager.getInstance(context)
            instance.setAdDisplayCount("list"+instance.getLanguage(), ++firstAdDisplayCount)
        }

        // Unregistering and then registering on every bind moves interaction tracking to whichever
        // recycled view now shows this slot.
        agent?.unregisterView()
        agent?.registerViewForInteraction(itemView)

    }

    /**
     * @param adIndex 广告的序号
     * @return 使用的广告agent类型
     */
    private fun getAgentType(adIndex: Int): Int {

        // When third-party ads are switched off in settings, every slot uses backend ads.
        if(!SettingManager.getInstance(context).getThirdPartyAd()) return AGENT_BACKEND

        if (mRemovedAds.size >= MAX_AD_ERROR) return AGENT_BACKEND

        val adSize = BackendAdsAgent.getAdSize(SettingManager.getInstance(context).getStringLang())
        Log.d(TAG, "getAgentType: $adIndex, $adSize")
        // The first adSize indexes of each cycle of AD_THIRD_PARTY_COUNT + adSize use backend ads.
        // With adSize 2 the cycle is 6: indexes 0 and 1 are backend, 2 to 5 are third-party, and 6
        // starts over.
        return if(adIndex % (AD_THIRD_PARTY_COUNT + adSize) < adSize) AGENT_BACKEND else AGENT_THIRD_PARTY
    }

    private fun getAgentFromType(adNewsType:Int):Int{
        // Reads back the hundreds digit set by getAdNewsType: 4210 % 1000 = 210, and 210 / 100 =
        // 2, which is backend.
        return (adNewsType % 1000) / 100
    }

    private fun getAdNewsType(viewType:Int, agentType:Int):Int{
        // A backend slot with VIEW_TYPE_AD_1 gives 4000 + 10 + 200 = 4210; viewType must stay
        // below 100 for getAgentFromType to decode it.
        return 4000 + viewType + (agentType * 100)
    }

    override fun convert(helper: BaseViewHolder?, item: NewsItem?) {
        //广告type范围为4000-5000
        if( (item?.type ?: 0) > 1000){
            // newsId holds the slot position set in addAdReplacement, and only positions above 0
            // are handled.
            val position = item!!.newsId.toInt()
            Log.d(TAG, "convert position: "+position)
            if (position > 0) {
                loadAds(position)
                onAdDisplayed(position, item, helper?.convertView)
                displayAd(helper, item)
                applyTheme(helper)

                helper?.convertView?.tag = position
            }
        } else {
            convertNews(helper, item)
        }
    }

    abstract fun convertNews(helper: BaseViewHolder?, item: NewsItem?)

    private fun displayAd(helper: BaseViewHolder?, newsItem: NewsItem?) {
        helper?.setText(R.id.feed_item_title, newsItem?.title)
        val content = newsItem?.content
        // A non-empty call-to-action shows the CTA and sponsor views and hides the ad tag; an
        // empty one does the reverse.
        if ( (content?.length ?: 0) > 0 ){
            helper?.setVisible(R.id.feed_item_cta, true)
            helper?.setVisible(R.id.feed_item_sponsor, true)
            helper?.setVisible(R.id.feed_item_ad_tag, false)
            helper?.setText(R.id.feed_item_cta, content)
        }else {
            helper?.setVisible(R.id.feed_item_cta, false)
            helper?.setVisible(R.id.feed_item_sponsor, false)
            helper?.setVisible(R.id.feed_item_ad_tag, true)
        }

        helper?.setText(R.id.feed_item_desc, newsItem?.brief)
        helper?.displayImage(R.id.feed_item_icon, newsItem?.compressHeadImg)
    }

    private fun applyTheme(helper: BaseViewHolder?) {
        helper ?: return

        if (isNightTheme) {
            helper.setTextColor(R.id.feed_item_title, ContextCompat.getColor(context, R.color.news_title_night))
                    .setBackgroundColor(R.id.news_item, ContextCompat.getColor(context, galvinex.com.common.R.color.theme_night))
        } else {
            helper.setTextColor(R.id.feed_item_title, ContextCompat.getColor(context, R.color.news_title_day))
                    .setBackgroundColor(R.id.news_item, ContextCompat.getColor(context, galvinex.com.common.R.color.theme_day))
        }
    }

    override fun onAttached(position: Int) {}

    override fun onDetached(position: Int) {
        // Only slots with a loaded agent have a view to release.
        val agent = mAdMap.get(position) ?: run {
            Log.d(TAG, "onDetached: get null at $position")
            return
        }
        Log.d(TAG, "onDetached: $position")
        agent.unregisterView()
    }

    fun onSaveInstanceState(outState: Bundle) {

    }

    fun restoreSavedInstanceState(savedInstanceState: Bundle) {

    }

    protected fun useAllLargeAd(): Boolean {
        return false;
    }

    fun onDestroy() {
        isDestroyed = true
        // Destroys every agent ever created, including ones that failed or whose slot was removed.
        for (agent in adsArray){
            agent.destroy()
        }
    }
}
