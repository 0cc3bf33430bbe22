/*
 * Event telling which status, one of the four constants, changed to which boolean value for a news
 * item.
 */
package galvinex.com.news.events

import galvinex.com.news.entity.INewsItem

class NewsStatusChangeEvent(val status: Int, val news: INewsItem, val value: Boolean) {
    companion object {
        val STATUS_COLLECT = 0x01
        val STATUS_COMMENT = 0x02
        val STATUS_READ = 0x03
        val STATUS_SET_REMINDER = 0x04
    }
}
