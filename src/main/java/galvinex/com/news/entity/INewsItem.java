/*
 * Defines read access to a news item's id, title, source text, head image, type and channel.
 */
package galvinex.com.news.entity;

/**
 * 新闻应该实现的接口
 */
public interface INewsItem {
    long getNewsId();

    String getTitle();

    String getSourceText();

    String getHeadImg();

    int getType();

    int getChannelId();
}
