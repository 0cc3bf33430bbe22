/*
 * Holds pool size four, used as NewsItemDao's query limit.
 */
package galvinex.com.news.dao

class NewsConstants {

    companion object {
        val SIZE_NEWS_POOL = 4
    }

}
