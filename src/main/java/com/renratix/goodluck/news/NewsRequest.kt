/*
 * Fixed list request for NewsProvider: English, channel 1010, empty where clauses and a query
 * limit of 20, with only the start time settable.
 */
package com.renratix.goodluck.news

import galvinex.com.news.dao.INewsQuery
import galvinex.com.news.provider.INewsListRequest

class NewsRequest(): INewsListRequest{

    /**
     * Stays 0 until time is set, which makes getNews leave out startTime.
     */
    var startTime: Long = 0

    override fun needUserPreference() = false

    override fun query(): INewsQuery {
        return object : INewsQuery {
            override fun whereHeadlines()= ""

            override fun where() = ""

            override fun limit()=20

        }
    }

    override var time: Long
        get() = startTime
        set(time) {
        startTime = time
    }

    override val lang = "en"

    override fun where() = ""

    override var channel: Int
        get() = 1010
    /**
     * Has no effect, so the channel is always 1010.
     */
        set(id) {

    }


}
