package galvinex.com.news.ads

import android.content.Context
import android.util.Log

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
            arrayOf(0, 0, 0),
            arrayOf(0, 0, 0),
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
