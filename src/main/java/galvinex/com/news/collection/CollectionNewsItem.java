/*
 * ActiveAndroid model for the CollectionNews table. Each row is a saved news item, marked by
 * collectionType as a favourite (1) or a history entry (2). It also implements INewsItem so it can
 * be listed and opened like other news. Two items are equal when their newsId matches, they sort
 * by createTime with the newest first, and getProps returns that createTime.
 */
package galvinex.com.news.collection;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import galvinex.com.common.fragment.IRequestProps;
import galvinex.com.news.entity.INewsItem;

import java.io.Serializable;

@Table(name = "CollectionNews")
public class CollectionNewsItem extends Model
        implements INewsItem, Comparable<CollectionNewsItem>, IRequestProps<Long>, Serializable {

    @Column(name = "cId")
    public String id;
    @Column(name = "newsId")
    public long newsId;
    @Column(name = "type")
    public int type;
    @Column(name = "title")
    public String title;
    @Column(name = "createTime")
    public long createTime;
    @Column(name = "userId")
    public int userId;
    @Column(name = "collectionType")
    public int collectionType;

    /**
     * 被收藏
     */
    public final static int COLLECTION_TYPE_FAVOURITE = 1;
    /**
     * 浏览历史
     */
    public final static int COLLECTION_TYPE_HISTORY = 2;

    /**
     * 新闻列表页收藏标记：不操作
     */
    public final static int FLAG_NA = 0;
    /**
     * 新闻列表页收藏标记：准备收藏
     */
    public final static int FLAG_TO_COLLECT = 1;
    /**
     * 新闻列表页收藏标记：准备取消收藏
     */
    public final static int FLAG_TO_REMOVE = 2;

    @Column(name = "collectFlag")
    public int collectFlag;

    public CollectionNewsItem() {
        super();
    }

    /**
     * Copies only newsId, type and title from the given item; the other columns keep Java defaults
     * (null or 0).
     */
    public CollectionNewsItem(INewsItem item) {
        newsId = item.getNewsId();
        type = item.getType();
        title = item.getTitle();
    }

    @Override
    public long getNewsId() {
        return newsId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getChannelId() {
        // Returns a fixed channel id of 1, and the source text and head image below are empty
        // strings.
        return 1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSourceText() {
        return "";
    }

    @Override
    public String getHeadImg() {
        return "";
    }

    @Override
    public int compareTo(CollectionNewsItem collection) {
        // The arguments are swapped so that the order is descending. For example, createTime 200
        // sorts before 100.
        return Long.compare(collection.createTime, this.createTime);
    }

    @Override
    public boolean equals(Object obj) {
        // Only newsId is compared, so a favourite and a history entry for the same news count as
        // equal.
        if (obj != null && obj instanceof CollectionNewsItem && ((CollectionNewsItem) obj).newsId == newsId) {
            return true;
        }
        return false;
    }

    @Override
    public Long getProps() {
        return createTime;
    }
}
