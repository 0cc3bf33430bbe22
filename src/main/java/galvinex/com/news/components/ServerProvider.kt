/*
 * Sends requests to several backend endpoints, one method per endpoint, and puts each request on
 * the application's shared Volley queue, so every result arrives later on a listener. All methods
 * except getPersonalInfo start the body from getParams() of BaseServerProvider, add their own
 * fields, and send it as a string; getPersonalInfo puts its data in the URL and sends an empty
 * body. Most methods hand the response to the caller's listeners. loadConfigs and
 * getUserPreferences handle their own responses, writing into SolatConfigs and the UserPreference
 * table. The companion holds path strings and the two ad activity codes.
 */
package galvinex.com.news.components

import com.activeandroid.query.Select
import com.activeandroid.query.Update
import com.android.volley.Response
import com.galvinex.solat.common.Globals

import common.ie.BaseServerProvider
import common.ie.SolatConfigs

import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import csu.org.dependency.volley.GenericRequest

import galvinex.com.common.Methods
import galvinex.com.news.ads.AdsDataBean
import galvinex.com.news.ads.AdsDataInfo
import galvinex.com.news.detail.topics.ZhuantiNewsListModel
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.entity.PreferenceResponse
import galvinex.com.news.entity.SettingsRsp
import galvinex.com.news.entity.UserPreference
import galvinex.com.news.preferences.SettingManager
import galvinex.com.news.user.info.PersonalInfoResponse

import org.json.JSONObject

class ServerProvider : BaseServerProvider() {

    /**
     * Adds ztId to the common params; the class argument sets the type that the listener receives,
     * and errors go to errorListener.
     */
    fun getTopics(id: Int, listener: Response.Listener<ZhuantiNewsListModel>, errorListener: Response.ErrorListener) {
        val params = this.getParams()
        params.put("ztId", id)
        val request = GenericRequest("http://topic-feed.example/zt/get", ZhuantiNewsListModel::class.java,
                params.toString(), listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * The ads of the news network in this language, for BackendAdsAgent.preloadAds.
     */
    fun getAds(lang: String, listener: Response.Listener<AdsDataBean>, errorListener: Response.ErrorListener) {
        val params = this.getParams()
        // The same params object is extended in place, so the body is the common fields plus lang.
        params.put("lang", lang)
        val request = GenericRequest("http://ad-stats.example/news-network/ads", AdsDataBean::class.java,
                params.toString(), listener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * Reports an ad event (of this ad) for a news item. No listener is attached, so the result is
     * ignored. "type" is always 2, and the item's siteName is sent as the publisher id.
     */
    fun callbackOnAdActivity(activity: Int, ad: AdsDataInfo, newsItem: NewsItem, placement: Int) {
        val params = this.getParams()
        params.put("activity", activity)
        params.put("adId", ad.adsId)
        params.put("placement", placement)
        params.put("type", 2)
        params.put("newsId", newsItem.newsId)
        params.put("publisherId", newsItem.siteName)
        val request = BaseStringRequest("http://ad-stats.example/news-network/activity", params.toString())
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * The URL is Globals.BASE_URL plus a relative path, and null is passed as the error listener,
     * so a failed request reaches no callback from here.
     */
    fun getSetting(listener: Response.Listener<SettingsRsp>) {
        val url = Globals.BASE_URL + "news/settings"
        val clazz = SettingsRsp::class.java
        val params = this.getParams()
        val request = GenericRequest(url, clazz, params.toString(), listener, null)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * Passes the raw response string to the listener unparsed, and gives no error listener.
     */
    fun getNewsSetting(listener: Response.Listener<String>) {
        val url = Globals.BASE_URL + "news/showNews"
        val params = this.getParams()
        val request = BaseStringRequest(url, params.toString(), listener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * Copies each key of the response's data object into SolatConfigs as a string. A null ignores
     * list skips nothing. Bad JSON or a missing or null data field ends the handler without
     * writing anything, and no error listener is attached.
     */
    fun loadConfigs(ignores: List<String>?) {
        val url = Globals.BASE_URL + "auto-props/app"
        val params = this.getParams()

        val request = BaseStringRequest(url, params.toString(), Response.Listener<String>(fun(response: String?) {
            // 先解析返回
            val obj = try {
                // Any exception while parsing, including a null response, returns from the handler
                // before any config is written.
                JSONObject(response)
            } catch (ex: Exception) {
                // 解析 json 失败
                return
            }
            if (!obj.has("data") || obj.isNull("data")) {
                return
            }
            // 获取所有 key-values
            val data = obj.getJSONObject("data")
            // One SolatConfigs instance serves the whole response; each accepted key is written
            // through put.
            val c = SolatConfigs(DefaultApplication.getInstance())
            val keysItr = data.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                // && binds tighter than ||, so a key is skipped if it is in ignores or if its
                // value is null. Example: ignores ["a"] and data {"a":"1","b":null,"c":2} stores
                // only c.
                if (ignores != null && ignores.contains(key) || data.isNull(key)) {
                    continue
                }
                // getString gives the string form of non-string values, so the number 2 is stored
                // as "2".
                val value = data.getString(key)
                c.put(key, value)
            }
        }))
        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    /**
     * Upserts the server's user preferences by tag. The response is read with !!, so a null
     * response throws inside the listener, and no error listener is passed.
     */
    fun getUserPreferences() {
        val clazz = PreferenceResponse::class.java
        val params = this.getParams()
        val request = GenericRequest("http://prefs.example/user/latest-preference", clazz,
                params.toString(), Response.Listener(fun(response: PreferenceResponse?) {
            if (response!!.userPreferences != null) {
                // The update time is stamped before the loop, so it is set even when the list is
                // empty.
                SettingManager.getInstance().setLastUPdateTime(System.currentTimeMillis())
                for (item: UserPreference in response.userPreferences) {
                    // An existing tag gets only its props column replaced; other fields of the
                    // incoming item are not written to that row.
                    if (Select().from(UserPreference::class.java).where("tag = ?", item.tag).exists()) {
                        Update(UserPreference::class.java).set("props = ?", item.propString).where("tag = ? ", item.tag).execute()
                    } else {
                        item.save()
                    }
                }
            }
        }))
        DefaultApplication.getInstance().addToRequestQueue(request)
    }


    /**
     * The region path segment is appName + "-" + countryVersion, and the body is empty.
     */
    fun getPersonalInfo(userId: Long, responseListener: Response.Listener<PersonalInfoResponse>, errorListener: Response.ErrorListener) {
        val appName = Methods.getAppName()
        // replace changes every occurrence of "id", so a country version "id" becomes "indo" and
        // the region reads like "<appName>-indo".
        val countryVersion = Methods.getCountryVersion().replace("id", "indo")
        val region = appName + "-" + countryVersion
        val url = "http://profile.example/user/stats/" + userId + "/" + region
        val request = GenericRequest<PersonalInfoResponse>(url, PersonalInfoResponse::class.java, "", responseListener, errorListener)
        DefaultApplication.getInstance().addToRequestQueue(request)
    }


    companion object {

        val URL_FAVOURITE = "/news/favorite/list"
        val URL_HISTORY = "/news/history/list"

        /**
         * callbackOnAdActivity sends its activity argument unchanged, so these numbers are the
         * values the server receives.
         */
        val ACTIVITY_IMPRESSION = 1
        val ACTIVITY_CLICK = 2
    }
}
