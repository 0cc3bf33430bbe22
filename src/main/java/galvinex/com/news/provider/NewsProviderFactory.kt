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
                // The country version names the provider class; a bad name throws rather than
                // returning null.
                return Class.forName(Methods.getCountryVersion()).newInstance() as AbsNewsListProvider
            }
    }
}
