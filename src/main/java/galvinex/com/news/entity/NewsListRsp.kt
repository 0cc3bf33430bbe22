/*
 * News list response whose no-argument constructor leaves all three lists null.
 */
package galvinex.com.news.entity

import java.util.ArrayList

class NewsListRsp(var list: MutableList<NewsItem>?, var tjList: List<NewsItem>?, var userPreferences: ArrayList<UserPreference>?){
    constructor() : this(null, null, null)
}
