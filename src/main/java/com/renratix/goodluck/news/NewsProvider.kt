/*
 * Fetches news from a remote service through the shared Volley queue and passes the results to
 * listener callbacks. getNewsDetail posts an item's id and forwards the detail data. getNews
 * builds the list parameters from an INewsListRequest, parses the "list" array into NewsItem
 * objects with Gson, adjusts the publish times of original items, calls save on each item and
 * reports the list. Every failure path, including network errors, ends in the listener's onError.
 */
package com.renratix.goodluck.news

import com.android.volley.Response
import common.ie.BaseServerProvider
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import csu.org.dependency.volley.GenericRequest
import csu.org.dependency.volley.GsonHelper
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.provider.AbsNewsDetailProvider
import galvinex.com.news.provider.AbsNewsListProvider
import galvinex.com.news.provider.INewsListRequest
import galvinex.com.news.provider.OnNewsDetailLoadedListener
import galvinex.com.news.provider.OnNewsListLoadedListener
import org.json.JSONObject

class NewsProvider : BaseServerProvider(), AbsNewsListProvider, AbsNewsDetailProvider {

    override fun getNewsDetail(news: NewsItem, listener: OnNewsDetailLoadedListener) {
        // JSONObject.put returns the same object, so the id is added to the parameters from
        // getParams, and that whole object is sent as the request body.
        val jsonObject = getParams().put("id", news.newsId)
        val request = GenericRequest<NewsDetailResult>("http://news.service.example/news/detail", NewsDetailResult::class.java,
                jsonObject.toString(),
                Response.Listener {
                    val data = it.data
                    // A response whose data is null counts as a failure, so the listener gets
                    // either a detail or an error, never both.
                    if (data != null) {
                        listener.onNewsLoaded(data)
                    } else {
                        listener.onError()
                    }
                },
                Response.ErrorListener {
                    listener.onError()
                })

        DefaultApplication.getInstance().addToRequestQueue(request)
    }

    override fun getNews(request: INewsListRequest, listener: OnNewsListLoadedListener) {
        val time = request.time
        val lang = request.lang
        val channel = request.channel
        val params = getParams()
        // Zero or negative time and channel values are left out of the body, so a NewsRequest
        // whose startTime is 0 asks without a start time; lang and includeTj are always sent.
        if (time > 0) {
            params.put("startTime", time.toLong())
        }
        if (channel > 0) {
            params.put("channelId", channel)
        }
        params.put("lang", lang)
        params.put("includeTj", 1)
        val stringRequest = BaseStringRequest("http://news.service.example/new-news/newslist/v1", params.toString(),
                Response.Listener { response ->
                    if (response == null) {
                        listener.onError()
                        return@Listener
                    }
                    var jsonObject: JSONObject? = null
                    try {
                        jsonObject = JSONObject(response)
                    } catch (e: Exception) {
                        listener.onError()
                        return@Listener
                    }
                    // A missing or null "list" is reported through onError.
                    if (jsonObject!!.has("list") && !jsonObject!!.isNull("list")) {
                        val jsonArray = jsonObject!!.getJSONArray("list")
                        val gson = GsonHelper.getGson()
                        val newsList = (0 until jsonArray.length())
                                .map { gson.fromJson(jsonArray.getJSONObject(it).toString(), NewsItem::class.java) }

                        // Original items get descending publish times so the list keeps its order
                        var offset = 0
                        // offset grows for every item, not only for original ones, so with three
                        // items where the first and third are original, those two get about now-0
                        // and now-2 milliseconds.
                        newsList.forEach { item ->
                            if (item.isOriginal()) {
                                item.setPublicTime(System.currentTimeMillis() - offset)
                            }
                            item.save()
                            offset++
                        }
                        listener.onNewsLoaded(newsList, false)
                    } else {
                        listener.onError()
                    }
                },
                Response.ErrorListener {
                    listener.onError()
                })
        DefaultApplication.getInstance().addToRequestQueue(stringRequest)
    }
}
