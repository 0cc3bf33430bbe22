package galvinex.com.news.detail.topics;

import galvinex.com.news.entity.NewsItem;

import java.util.List;

/**
 * A topic as the topic server sends it: its subject, description, image and news list.
 */
public class ZhuantiNewsListModel {
    private String subject;
    private String desc;
    private String imgUrl;
    private List<NewsItem> newsList;

    public String getSubject() {
        return subject;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }
}
