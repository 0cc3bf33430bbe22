/*
 * Holds a nullable context and three fixed integer constants in its companion object.
 */
package galvinex.com.news.ads.impl

import android.content.Context

class NativeAdProp(val context:Context?) {

    companion object {
        val AD_NEWS_DETAIL = 152477
        val AD_NEWS_LIST = 152476
        val AD_NEWS_LIST_PRINCIPAL = 152458
    }
}
