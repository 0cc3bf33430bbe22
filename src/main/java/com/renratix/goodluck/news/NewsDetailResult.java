/*
 * Holds one NewsDetailInfo in page and returns it through getData.
 */
package com.renratix.goodluck.news;

import galvinex.com.news.entity.NewsDetailInfo;

public class NewsDetailResult {

    private NewsDetailInfo page;

    public NewsDetailInfo getData() {
        return page;
    }
}
