package galvinex.com.news.entity;

import java.io.Serializable;

/**
 * One image of an article, by its URL, with the text that goes with it.
 */
public class NewsDetailImgBean implements Serializable {
    private String imgUrl;
    private String description;

    public NewsDetailImgBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
