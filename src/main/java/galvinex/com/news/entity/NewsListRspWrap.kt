/*
 * Wrapper whose no-argument constructor holds an empty NewsListRsp rather than null.
 */
package galvinex.com.news.entity

class NewsListRspWrap(var data: NewsListRsp?) {
    constructor() : this(NewsListRsp())
}
