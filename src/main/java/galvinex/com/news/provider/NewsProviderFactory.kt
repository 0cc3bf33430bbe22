package galvinex.com.news.provider

import galvinex.com.common.Methods

/**
 * 新闻提供数据的方式
 */
class NewsProviderFactory {
    companion object{
        val newsProvider: AbsNewsListProvider?
            @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
            get() {
                // The "NDP" meta-data names the provider class, which serves news lists as well as
                // details; a bad name throws rather than returning null.
                return Class.forName(Methods.getNewsDetailProvider()).newInstance() as AbsNewsListProvider
            }
    }
}
