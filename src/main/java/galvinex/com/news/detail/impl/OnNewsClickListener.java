/*
 * Callback invoked with a clicked news item; Serializable so instances fit Bundles.
 */
package galvinex.com.news.detail.impl;

import galvinex.com.news.entity.NewsItem;

import java.io.Serializable;

public interface OnNewsClickListener extends Serializable {
    void onNewsClick(NewsItem item);
}
