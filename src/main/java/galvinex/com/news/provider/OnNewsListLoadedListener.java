/*
 * Callback receiving loaded news items with a header flag, or an error.
 */
package galvinex.com.news.provider;

import galvinex.com.news.entity.NewsItem;

import java.util.List;

public interface OnNewsListLoadedListener {
    void onNewsLoaded(List<NewsItem> newses, boolean isHeader);

    void onError();
}
