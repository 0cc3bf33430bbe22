package galvinex.com.news.provider

import java.io.Serializable

/**
 * 新闻列表数据提供
 *
 */

interface AbsNewsListProvider : Serializable {

    //提供新闻的列表接口
    fun getNews(req: INewsListRequest, loadedListener: OnNewsListLoadedListener)
}
