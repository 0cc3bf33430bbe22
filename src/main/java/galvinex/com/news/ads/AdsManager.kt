package galvinex.com.news.ads

import android.content.Context
import android.util.Log
import galvinex.com.news.R

/**
 * type definition
 */
class AdsManager {
    companion object {
        val AD_TYPE_LIST = 1 // news list ad type
        val AD_TYPE_NEWS_DETAIL = 2 // news detail ad type
        val AD_TYPE_HOME_PAGE = 5 // home page ads

        /**
         * ad id res definition
         */
        val AD_IDS = arrayOf(
            arrayOf(0, 0, 0),
            arrayOf(R.string.facebook_news_list_en, R.string.facebook_news_list_my, R.string.facebook_news_list_id),
            arrayOf(R.string.facebook_news_detail_en, R.string.facebook_news_detail_my, R.string.facebook_news_detail_id),
            arrayOf(0, 0, 0)
        )

        /**
         * @param context
         * @param type type of ad unit id
         * @param lang language index
         */
        fun getAdId(context: Context, type: Int, lang: Int): String {
            val res = AD_IDS[type][lang]
            val adId = context.getString(res)
            Log.d("AdsManager", adId)
            return adId
        }
    }

}
